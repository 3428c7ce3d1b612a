/*
 * Binds a Product into a list row that the list can reuse. Each bind sets or hides every child
 * view, and it replaces the click listener, which opens the bound item through Navigator. State
 * rendering is delegated to WatchlistItemStateView.update.
 */
package com.allanix.main.watchlist.product;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.navigation.Navigator;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WatchlistItemViewHolder extends RecyclerView.ViewHolder<Product> {

    public static final int VIEW_TYPE = 1001;

    TextView titleView;

    TextView manufacturerView;

    ImageView imageView;

    View priceLayout;

    TextView currentPriceView;

    ImageView flagView;

    TextView alarmPriceView;

    WatchlistItemStateView stateView;

    RatingBar ratingBar;

    TextView ratingCountView;

    CurrencyConverter currencyConverter;

    NumberConverter numberConverter;

    /**
     * Views are looked up once per row here, not on every bind.
     */
    public WatchlistItemViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        currencyConverter = CurrencyConverter.get();
        numberConverter = NumberConverter.get();
        titleView = view.findViewById(R.id.title);
        manufacturerView = view.findViewById(R.id.manufacturer);
        imageView = view.findViewById(R.id.image);
        priceLayout = view.findViewById(R.id.price_layout);
        currentPriceView = view.findViewById(R.id.current_price);
        flagView = view.findViewById(R.id.flag);
        alarmPriceView = view.findViewById(R.id.alarm_price);
        stateView = view.findViewById(R.id.state);
        ratingBar = view.findViewById(R.id.rating);
        ratingCountView = view.findViewById(R.id.rating_count);
    }

    @Override
    public void bind(Product watchlistItem) {
        String currencySymbol = currencyConverter.getSymbol(watchlistItem.getCountry().getCurrency());

        titleView.setText(Html.fromHtml(watchlistItem.getTitle()));
        if(watchlistItem.hasManufacturer()) {
            manufacturerView.setText(Html.fromHtml(watchlistItem.getManufacturer()));
        }
        manufacturerView.setVisibility(View.GONE);

        // Without an image the placeholder is loaded as the main image, so a reused row never
        // keeps the previous item's picture. Both requests are fitted and center-cropped.
        RequestCreator imageRequest = watchlistItem.hasImage() ?
                Picasso.get().load(watchlistItem.getImageUrl()).placeholder(R.mipmap.image_placeholder) :
                Picasso.get().load(R.mipmap.image_placeholder);

        imageRequest.fit().centerCrop().into(imageView);

        // The price is formatted together with its currency symbol in one string, while the
        // fragment shows the number and the symbol in separate views.
        if(watchlistItem.isAvailable()) {
            currentPriceView.setText(currencyConverter.format(watchlistItem.getPrice(), currencySymbol, 2));
            priceLayout.setVisibility(View.VISIBLE);
        }
        else {
            priceLayout.setVisibility(View.GONE);
        }

        // Called without the attached check that the fragment's updateState does.
        stateView.update(watchlistItem);

        Picasso.get().load(watchlistItem.getCountry().getImageUrl()).into(flagView);

        // The alarm price is written whether or not the product is available.
        alarmPriceView.setText(currencyConverter.format(watchlistItem.getOriginalAlarmPrice(), currencySymbol, 2));

        ratingBar.setRating(watchlistItem.getRating());
        ratingCountView.setText(
                getString(R.string.rating_count).replace("%value%", numberConverter.format(watchlistItem.getRatingCount()))
        );

        // The listener is replaced on each bind, so a reused row opens the item it currently
        // shows. getFragment() is passed along to openWatchlistItem.
        itemView.setOnClickListener(view -> {
            Navigator navigator = Navigator.get();

            navigator.openWatchlistItem(getParentFragmentManager(), watchlistItem, getFragment());
        });
    }
}
