/*
 * Hosts the shared in-app store browser and its toolbar so the product page being viewed can be
 * added to the watchlist. When the view is created, it wires the toolbar, attaches the
 * activity-owned browser and fetches the watchlist manager. Each URL change that is not a reload
 * is checked by the manager, and the result updates the toolbar's chart and plus icons. Pressing
 * plus starts the toolbar animation; once the page has loaded and no Plus purchase is required,
 * the page HTML is read and passed with the URL to the manager, whose callbacks stop the animation
 * and show a dialog. While resumed, it listens on the main event bus for country changes.
 */
package com.allanix.main.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.allanix.main.R;
import com.allanix.main.app.MainActivity;
import com.allanix.main.app.dialog.ItemAddedDialog;
import com.allanix.main.country.Country;
import com.allanix.main.country.CountryChangedEvent;
import com.allanix.main.country.CountryManager;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.network.AmazonBrowser;
import com.allanix.main.network.ErrorCodeMapper;
import com.allanix.main.network.Status;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.WatchlistItemManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.KeyboardOnTop;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.webview.WebBrowser;
import com.squareup.otto.Subscribe;

import icepick.State;

public class SearchFragment extends SerenityFragment implements WebBrowser.Listener, SearchToolbar.Listener,
    KeyboardOnTop, ResettableLayout, WatchlistItemManager.AddWatchlistItemListener, WebBrowser.JavascriptCallback {
    /**
     * onUrlRequest refuses URLs containing this page name before it checks any domain.
     */
    public static final String CHANGE_VIEW_LINK = "site-view.html";

    AmazonBrowser amazonBrowser;
    SearchToolbar toolbar;
    @State
    UrlValidity urlValidity;
    WatchlistItemManager watchlistItemManager;

    /**
     * Second half of the plus flow: it asks the browser for the page HTML, which comes back
     * through onJavascriptResult or onJavascriptTimeout. When a purchase is required,
     * isPlusPurchaseRequired has already shown the prompt, so only the animation is stopped here.
     */
    protected void addItemToWatchlist() {
        Country country = CountryManager.get().getCountry();
        if (!isPlusPurchaseRequired(country)) {
            amazonBrowser.getHtml(this);
        } else {
            toolbar.stopPlusAnimation();
        }
    }

    protected void checkUrlValidity(String url) {
        // The manager answers through onUrlValidityChanged.
        watchlistItemManager.checkUrl(url, this::onUrlValidityChanged);
    }

    protected void initManagers() {
        watchlistItemManager = WatchlistItemManager.get();
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this, this);
    }

    protected void initViews() {
        // The browser belongs to the activity, not to this fragment. The fragment only attaches it
        // to its own container and registers itself as listener; a browser with no page yet gets
        // the country's site. The cast requires a MainActivity host.
        MainActivity mainActivity = (MainActivity) getActivity();
        amazonBrowser = mainActivity.getAmazonBrowser();
        ViewGroup container = getView().findViewById(R.id.browser_container);
        amazonBrowser.attachTo(container);
        amazonBrowser.setListener(this);
        amazonBrowser.enableBackstack(this);
        amazonBrowser.enableRefresh(this);
        if (amazonBrowser.getUrl() == null) {
            loadUrl(CountryManager.get().getCountry());
        }
    }

    /**
     * For non-subscribers, returns true and forces the subscription screen with a reason. Example:
     * with 3 items in the watchlist, the unlimited-items prompt is shown whatever the country;
     * with 2 items and a watchlist whose isOfCountry is false for this country, the countries
     * prompt is shown. With fewer than 3 items, a null country is allowed. Subscribers always get
     * false.
     */
    protected boolean isPlusPurchaseRequired(@Nullable Country country) {
        if (!Subscription.subscribed()) {
            WatchlistLiveData watchlistLiveData = WatchlistLiveData.getInstance();
            int errorId;
            if (watchlistLiveData.getWatchlistSize() >= 3) {
                errorId = R.string.plus_required_unlimited_items;
                Subscription.force(getSerenityActivity(), errorId);
                return true;
            }
            if (country == null || watchlistLiveData.isOfCountry(country)) {
                return false;
            }
            errorId = R.string.plus_required_countries;
            Subscription.force(getSerenityActivity(), errorId);
            return true;
        } else {
            return false;
        }
    }

    protected void loadUrl(@Nullable Country country) {
        // A null country loads nothing, and the browser stays on its current page.
        if (country != null) {
            amazonBrowser.loadUrl(country.getWebsiteUrl());
        }
    }

    @Override
    public void onChartClick(boolean available, int productId) {
        // The available flag is false when the toolbar's chart icon was dimmed, which gives the
        // not-available dialog instead of the chart; either action is run through
        // Subscription.required with the price-chart message.
        Runnable runnable;
        if (available) {
            runnable = () -> showPriceHistory(productId);
        } else {
            runnable = () -> OkDialog.show(getContext(), R.string.price_history_not_available);
        }
        Subscription.required(runnable, R.string.plus_required_price_chart);
    }


    /*-----------------------------------*\
     *               Lifecycle           *
    \*-----------------------------------*/

    @Subscribe
    public void onCountryChanged(CountryChangedEvent event) {
        // Ends any pending add and clears the browser history, so back cannot return to the old
        // country's site, then loads the new country's site.
        toolbar.stopPlusAnimation();
        amazonBrowser.clearHistory();
        loadUrl(event.getCountry());
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resources(R.layout.search_outer_layout, R.layout.search_fragment)
            .refreshable()
            .get();
    }

    /*-----------------------------------*\
     *             Browser Events        *
    \*-----------------------------------*/

    @Override
    public void onError(String targetUrl) {
        // Ends a pending add when the page fails to load; because onSuccess checks the animation,
        // stopping it also keeps a later success from restarting the add.
        toolbar.stopPlusAnimation();
    }

    protected void onItemAddError() {
        // A connectivity reason, when the inspector reports one, is shown before the generic
        // add-error message.
        ConnectivityInspector.Reason reason = ConnectivityInspector.get().getReason(getContext(), false);
        if (reason != null) {
            ErrorDialog.with(getContext())
                .show(reason);
        } else {
            OkDialog.show(getContext(), R.string.error_item_add);
        }
    }


    /*-----------------------------------*\
     *              Callbacks            *
    \*-----------------------------------*/

    @Override
    public void onJavascriptResult(String html) {
        // The URL is read when the HTML arrives, so it is the browser's current page at that
        // moment.
        String targetUrl = amazonBrowser.getUrl();
        watchlistItemManager.addToWatchlist(targetUrl, html, this);
    }

    @Override
    public void onJavascriptTimeout() {
        toolbar.stopPlusAnimation();
        onItemAddError();
    }

    @Override
    public void onLoad(String targetUrl) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so country events reach the fragment only while
        // it is resumed.
        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onPlusClick(boolean isUrlValid) {
        // If the page is still loading, only the animation starts, and onSuccess finishes the add
        // later. Example: plus pressed at 40% load turns the animation on, then onSuccess sees it
        // and calls addItemToWatchlist.
        if (isUrlValid) {
            toolbar.startPlusAnimation();
            if (!amazonBrowser.isLoading()) {
                addItemToWatchlist();
            }
        } else {
            OkDialog.show(getContext(), R.string.error_item_url_invalid);
        }
    }

    @Override
    public void onProgressChanged(int percentage) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Icons are redrawn from urlValidity, which may have been restored from saved state.
        updateToolbarIcons();
        EventSystem.getMainBus().register(this);
    }

    @Override
    public void onSuccess(String targetUrl) {
        // A visible animation marks an add that onPlusClick started while the page was loading.
        if (toolbar.hasPlusAnimation()) {
            addItemToWatchlist();
        }
    }


    /*-----------------------------------*\
     *              Browser              *
    \*-----------------------------------*/

    @Override
    public void onUrlChange(String targetUrl, boolean isReload) {
        // A reload keeps the same URL, so no new check is needed.
        if (!isReload) {
            checkUrlValidity(targetUrl);
        }
    }

    @Override
    public boolean onUrlRequest(String targetUrl) {
        // Returns true to let the in-app browser load the URL, or false once it has been handled
        // elsewhere. http is rewritten to https before any comparison, and the rewritten URL is
        // also the one opened externally. Example: a link to another domain opens in the external
        // browser, while one that contains the country's domain or equals its site URL loads in
        // place. If the domain or the site URL is null, everything loads except the change-view
        // page.
        targetUrl = targetUrl.replace("http://", "https://");
        Country country = CountryManager.get().getCountry();
        String allowedDomain = country.getDomain();
        String countryUrl = country.getWebsiteUrl();
        if (targetUrl.contains(CHANGE_VIEW_LINK)) {
            return false;
        } else if (allowedDomain != null && countryUrl != null && !targetUrl.equals(countryUrl) && !targetUrl.contains(allowedDomain)) {
            BrowserManager.get().openBrowser(getContext(), targetUrl);
            return false;
        } else {
            return true;
        }
    }

    protected void onUrlValidityChanged(UrlValidity urlValidity) {
        // The result is stored first because updateToolbarIcons reads the field.
        this.urlValidity = urlValidity;
        updateToolbarIcons();
    }


    /*-----------------------------------*\
     *                View               *
    \*-----------------------------------*/

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up before the browser is attached, because browser callbacks such as
        // onError use it.
        initToolbar();
        initViews();
        initManagers();
    }


    /*-----------------------------------*\
     *          Item Manager      *
    \*-----------------------------------*/

    @Override
    public void onWatchlistItemAddError(@Nullable Status status) {
        toolbar.stopPlusAnimation();
        // A status that reports failure gets its mapped message; a null or successful status falls
        // back to the connectivity-based error.
        if (status != null && !status.isSuccess()) {
            String message = ErrorCodeMapper.with(getContext()).getMessage(status);
            ErrorDialog.with(getContext())
                .show(null, message);
        } else {
            onItemAddError();
        }
    }

    @Override
    public void onWatchlistItemAddSuccess(Product product) {
        toolbar.stopPlusAnimation();
        ItemAddedDialog.show(getContext(), getParentFragmentManager(), product);
    }


    /*-----------------------------------*\
     *            Layout Reset           *
    \*-----------------------------------*/

    @Override
    public boolean resetLayout() {
        // Scrolls the page to the top and reports the reset as handled.
        amazonBrowser.scrollToTop();
        return true;
    }

    protected void showPriceHistory(int productId) {
        Navigator.get()
            .openChart(getTabFragmentManager(), productId);
    }

    protected void updateToolbarIcons() {
        // The chart icon is active for a valid page with price history, or for any valid page when
        // the user is not subscribed. Example: for a valid page with no history, a subscriber sees
        // it dimmed and a tap gives the not-available dialog; a non-subscriber sees it active and
        // a tap runs showPriceHistory through Subscription.required.
        if (urlValidity != null && urlValidity.isUrlValid() && (urlValidity.hasPriceHistory() || !Subscription.subscribed())) {
            toolbar.enableChartIcon(urlValidity.getProductId());
        } else {
            toolbar.disableChartIcon();
        }
        toolbar.setIsPlusIconEnabled(urlValidity != null && urlValidity.isUrlValid());
    }

}
