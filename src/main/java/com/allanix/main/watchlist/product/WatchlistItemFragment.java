/*
 * Shows one watchlist product, lets the user edit its alarm price, and lets the user delete it.
 * The product travels in the fragment arguments as a Parceler-wrapped value, and the handlers
 * reread it there through getWatchlistItem instead of keeping it in a field. onViewCreated sets up
 * the toolbar, views, manager and action bar in that order, then fills the views and cancels any
 * pending price alarm notification for the item. An alarm price edit is sent when the input clears
 * focus, and WatchlistItemManager reports the outcome through the EditWatchlistItemListener
 * methods, which refresh the state view.
 */
package com.allanix.main.watchlist.product;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.notification.NotificationBuilder;
import com.allanix.main.plus.subscription.Subscription;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.actionbar.Action;
import com.galdato.serenity4.view.actionbar.ActionBar;
import com.galdato.serenity4.view.form.NumberEditText;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

public class WatchlistItemFragment extends SerenityFragment implements WithoutTabBar, WatchlistItemManager.EditWatchlistItemListener {

    /**
     * The view fields stay null until initViews runs from onViewCreated, and bindViews and the
     * click handlers rely on that order.
     */
    TextView titleView;

    TextView manufacturerView;

    ImageView imageView;

    View currentPriceLayout;

    TextView currentPriceView;

    TextView currentPriceCurrencyView;

    View alarmPriceLayout;

    NumberEditText alarmPriceEditText;

    TextView alarmPriceCurrencyView;

    ImageView flagView;

    RatingBar ratingBar;

    TextView ratingCountView;

    WatchlistItemStateView stateView;

    LinkView deleteLink;

    /**
     * Set in initManagers; saveAlarmPrice and deleteWatchlistItem use it, and they run only after
     * user input, so setup has finished by then.
     */
    WatchlistItemManager watchlistItemManager;

    /**
     * Stores the product under the key "watchlistItem", the same key getWatchlistItem reads, so
     * the two must change together.
     */
    public static WatchlistItemFragment newInstance(Product watchlistItem) {
        WatchlistItemFragment fragment = new WatchlistItemFragment();
        Bundle args = new Bundle();

        args.putParcelable("watchlistItem", Parcels.wrap(watchlistItem));

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fills every view from the argument product and hides the manufacturer, image and price
     * sections when the product has no data for them.
     */
    protected void bindViews() {
        Product watchlistItem = getWatchlistItem();
        CurrencyConverter currencyConverter = CurrencyConverter.get();
        NumberConverter numberConverter = NumberConverter.get();

        // One symbol, taken from the currency of the product's country, labels both the current
        // price and the alarm price.
        String currencySymbol = currencyConverter.getSymbol(watchlistItem.getCountry().getCurrency());

        titleView.setText(Html.fromHtml(watchlistItem.getTitle()));

        if(watchlistItem.hasManufacturer()) {
            manufacturerView.setText(Html.fromHtml(watchlistItem.getManufacturer()));
            manufacturerView.setVisibility(View.VISIBLE);
        }
        else {
            manufacturerView.setVisibility(View.GONE);
        }

        if(watchlistItem.hasImage()) {
            Picasso.get().load(watchlistItem.getImageUrl())
                    .placeholder(R.mipmap.image_placeholder)
                    .into(imageView);

            imageView.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        ratingBar.setRating(watchlistItem.getRating());

        // The %value% placeholder in the rating_count string is replaced with the formatted count.
        ratingCountView.setText(
                getString(R.string.rating_count).replace("%value%", numberConverter.format(watchlistItem.getRatingCount()))
        );

        // Runs before the availability check, so the state view also covers unavailable products,
        // for which WatchlistItemStateView shows its own unavailable badge.
        updateState(watchlistItem);

        if(watchlistItem.isAvailable()) {

            currentPriceView.setText(numberConverter.format(watchlistItem.getPrice(), 2));
            currentPriceCurrencyView.setText(currencySymbol);

            // prevent alarms where alarm price >= current price
            alarmPriceEditText.setMaxValue(watchlistItem.getPrice() - 0.01);
            // With the cap set one cent under the price, a price of 49.99 allows an alarm of at
            // most 49.98; the stored alarm price is then shown with two decimals.
            alarmPriceEditText.setValue((double)watchlistItem.getOriginalAlarmPrice(), 2);
            alarmPriceCurrencyView.setText(currencySymbol);
            // The country flag is loaded only in the available branch, inside the section that is
            // made visible just below.
            Picasso.get().load(watchlistItem.getCountry().getImageUrl()).into(flagView);

            currentPriceLayout.setVisibility(View.VISIBLE);
            alarmPriceLayout.setVisibility(View.VISIBLE);
        }
        else {
            currentPriceLayout.setVisibility(View.GONE);
            alarmPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the item's getAsin value together with the PRICE_ALARM_NOTIFICATION type to identify
     * the notification, so opening the item clears its own price alarm notification only.
     */
    protected void cancelNotification() {
        Notifier notifier = Notifier.with(getContext());

        notifier.cancel(getWatchlistItem().getAsin(), NotificationBuilder.PRICE_ALARM_NOTIFICATION);
    }

    /**
     * When a result target exists, the item is marked deleted, handed back to that target and the
     * screen is popped, with no network call made here. Otherwise the manager removes the item on
     * the server and onItemDeleted runs once that succeeds.
     */
    protected void deleteWatchlistItem(Product watchlistItem) {
        if(ResultNotifier.hasTarget(this)) {
            watchlistItem.setDeleted(true);

            ResultNotifier.notify(this, watchlistItem);

            popBackStack();
        }
        else {
            watchlistItemManager.removeFromWatchlist(watchlistItem, this::onItemDeleted);
        }
    }

    /**
     * Requires arguments set through newInstance; without them getArguments() returns null and
     * this line throws.
     */
    protected Product getWatchlistItem() {
        return Parcels.unwrap(
                getArguments().getParcelable("watchlistItem")
        );
    }

    /**
     * Adds three actions in order: the product link, the price chart and share.
     */
    protected void initActionBar() {
        Product watchlistItem = getWatchlistItem();
        ActionBar actionBar = getView().findViewById(R.id.action_bar);

        actionBar.addAction(R.mipmap.amazon_dx, R.string.amazon_action, view -> onAmazonClick());

        Action chartAction = new Action(R.mipmap.chart_dx, getString(R.string.chart_action), view -> onHistoryNotAvailable());
        // History counts as available when the user is not subscribed, or when the product has
        // price history. An unsubscribed user therefore gets an enabled chart that leads to the
        // subscription check in onHistoryClick. A subscribed user whose product has no history
        // gets a disabled chart whose listener stays onHistoryNotAvailable.
        boolean historyAvailable = !Subscription.subscribed() || watchlistItem.hasPriceHistory();

        if(historyAvailable) {
            chartAction.setOnClickListener(view -> onHistoryClick());
        }
        chartAction.setEnabled(historyAvailable);

        actionBar.addAction(chartAction);

        actionBar.addAction(R.mipmap.share_dx, R.string.share_action, view -> onShareClick());
    }

    /**
     * WatchlistItemManager.get returns a new instance, so this fragment owns its loader, and
     * LoadHandling.withDialog attaches dialog-based load handling for that loader to this
     * fragment.
     */
    protected void initManagers() {
        watchlistItemManager = WatchlistItemManager.get();

        LoadHandling.withDialog(this, watchlistItemManager.getLoader());
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this).setTitle(R.string.edit_watchlist_item);
    }

    protected void initViews() {
        titleView = getView().findViewById(R.id.item_title);
        manufacturerView = getView().findViewById(R.id.manufacturer);
        imageView = getView().findViewById(R.id.item_image);
        currentPriceLayout = getView().findViewById(R.id.current_price_layout);
        currentPriceView = getView().findViewById(R.id.current_price);
        currentPriceCurrencyView = getView().findViewById(R.id.current_price_currency);
        alarmPriceLayout = getView().findViewById(R.id.alarm_price_layout);
        alarmPriceEditText = getView().findViewById(R.id.alarm_price);
        alarmPriceCurrencyView = getView().findViewById(R.id.alarm_price_currency);
        flagView = getView().findViewById(R.id.flag);
        ratingBar = getView().findViewById(R.id.rating);
        ratingCountView = getView().findViewById(R.id.rating_count);
        stateView = getView().findViewById(R.id.state);
        deleteLink = getView().findViewById(R.id.delete_link);

        // The alarm price is saved when the input clears focus, not on each keystroke.
        alarmPriceEditText.setClearFocusListener(this::saveAlarmPrice);

        deleteLink.setOnClickListener(view -> onDeleteClick());
    }

    protected void onAmazonClick() {
        Product watchlistItem = getWatchlistItem();
        BrowserManager browserManager = BrowserManager.get();

        browserManager.openBrowser(getContext(), watchlistItem.getUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.watchlist_item_fragment)
                .scrollable()
                .get();
    }

    /**
     * The product is reread only when the user confirms; cancelling deletes nothing.
     */
    protected void onDeleteClick() {
        ConfirmDialog.show(getContext(), R.string.delete_item_title, R.string.delete_item_question,
                () -> deleteWatchlistItem(getWatchlistItem()));
    }

    /**
     * Passes showPriceHistory to Subscription.required together with the message used for the
     * price chart.
     */
    protected void onHistoryClick() {
        Subscription.required(this::showPriceHistory, R.string.plus_required_price_chart);
    }

    protected void onHistoryNotAvailable() {
        OkDialog.show(getContext(), R.string.price_history_not_available);
    }

    protected void onItemDeleted() {
        Toast.success(getContext(), R.string.delete_item_success);

        popBackStack();
    }

    /**
     * The share text fills the %title% and %url% placeholders with the raw title, which the title
     * view instead passes through Html.fromHtml.
     */
    protected void onShareClick() {
        Product watchlistItem = getWatchlistItem();
        String shareLink = getString(R.string.item_share_pattern)
                .replace("%title%", watchlistItem.getTitle())
                .replace("%url%", watchlistItem.getUrl())
        ;

        ShareManager shareManager = ShareManager.get();

        shareManager.share(getContext(), shareLink);
    }

    /**
     * Views must be found before initActionBar and bindViews use them, and the manager must exist
     * before any edit or delete the user can start.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initViews();
        initManagers();
        initActionBar();

        bindViews();

        cancelNotification();
    }

    /**
     * undo reverts the input, and the item's alarm price is then reset from the reverted value so
     * that the state view matches what is shown. For an edit started by saveAlarmPrice, the item
     * here is the object produced by Cache.copy there.
     */
    @Override
    public void onWatchlistItemEditError(Product watchlistItem) {
        alarmPriceEditText.undo();

        watchlistItem.setOriginalAlarmPrice((float)alarmPriceEditText.getValue());

        updateState(watchlistItem);
    }

    @Override
    public void onWatchlistItemEditSuccess(Product watchlistItem) {
        updateState(watchlistItem);
    }

    /**
     * Does nothing unless the input reports a change. It works on the result of Cache.copy and
     * sets the original price to the current price, so the state is judged against today's price.
     */
    protected void saveAlarmPrice() {
        if(alarmPriceEditText.hasChanged()) {
            Product watchlistItem = Cache.copy(getWatchlistItem());

            watchlistItem.setOriginalAlarmPrice((float)alarmPriceEditText.getValue());
            watchlistItem.setOriginalPrice(watchlistItem.getPrice());

            watchlistItemManager.edit(watchlistItem, this);
        }
    }

    /**
     * Opens the chart through the tab fragment manager using the product id, not the product
     * object.
     */
    protected void showPriceHistory() {
        Navigator navigator = Navigator.get();

        navigator.openChart(getTabFragmentManager(), getWatchlistItem().getId());
    }

    /**
     * Both bindViews and the manager callbacks come through here, and the callbacks can arrive
     * after the fragment has left the screen.
     */
    protected void updateState(Product watchlistItem) {
        if(getContext() != null) { // skip when the fragment is no longer attached
            stateView.update(watchlistItem);
        }
    }
}
