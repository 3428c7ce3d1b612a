/*
 * Shows one alarm row, covering product title, image, price, country flag, rating and the time the
 * alarm was sent. A tap opens the product's watchlist entry when the watchlist holds one with the
 * same id. If it holds none, a confirm dialog offers to import the product by URL, and this holder
 * acts as the listener for that import. On success the holder shows the item-added dialog.
 */
package com.allanix.main.alarm;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.app.dialog.ItemAddedDialog;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.network.Status;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.ProductImporter;
import com.allanix.main.watchlist.product.WatchlistItemManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

public class AlarmViewHolder extends RecyclerView.ViewHolder<Alarm> implements WatchlistItemManager.AddWatchlistItemListener {
  /**
   * View type id the adapter uses to pick this holder for Alarm rows.
   */
  public static final int VIEW_TYPE = 4001;
  
  CurrencyConverter currencyConverter = CurrencyConverter.get();
  
  TextView currentPriceView;
  
  ImageView flagView;
  
  ImageView imageView;
  
  TextView manufacturerView;
  
  NumberConverter numberConverter = NumberConverter.get();
  
  View priceLayout;
  
  RatingBar ratingBar;
  
  TextView ratingCountView;
  
  TextView timeView;
  
  TimeConverter timeConverter = TimeConverter.get();
  
  TimeParser timeParser = TimeParser.get();
  
  TextView titleView;
  
  public AlarmViewHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    this.titleView = itemView.findViewById(R.id.title);
    this.manufacturerView = itemView.findViewById(R.id.manufacturer);
    this.imageView = itemView.findViewById(R.id.image);
    this.priceLayout = itemView.findViewById(R.id.price_layout);
    this.currentPriceView = itemView.findViewById(R.id.current_price);
    this.flagView = itemView.findViewById(R.id.flag);
    this.ratingBar = itemView.findViewById(R.id.rating);
    this.ratingCountView = itemView.findViewById(R.id.rating_count);
    this.timeView = itemView.findViewById(R.id.time);
  }
  
  /**
   * Imports by the product URL rather than by id; the result comes back through the listener
   * methods below.
   */
  protected void addToWatchlist(final Product item) {
    SerenityActivity serenityActivity = (SerenityActivity)getFragment().getActivity();
    ProductImporter.get().addToWatchlist(serenityActivity, item.getUrl(), this);
  }
  
  @Override
  public void bind(final Alarm alarm) {
    final Product product = alarm.getProduct();
    // The symbol comes from the currency of the product's country and is then passed to the price
    // formatter.
    String currencySymbol = this.currencyConverter.getSymbol(product.getCountry().getCurrency());
    this.titleView.setText(Html.fromHtml(product.getTitle()));
    if (product.hasManufacturer())
      this.manufacturerView.setText(Html.fromHtml(product.getManufacturer())); 
    this.manufacturerView.setVisibility(View.GONE);
    // Products without an image show the placeholder directly, so a recycled row never keeps the
    // image of an earlier product.
    if (product.hasImage()) {
      Picasso.get().load(product.getImageUrl()).placeholder(R.mipmap.image_placeholder).fit().centerCrop().into(this.imageView);
    } else {
      Picasso.get().load(R.mipmap.image_placeholder).fit().centerCrop().into(this.imageView);
    } 
    // The price shown is the alarm's price, not the current product price, and the whole price
    // block is hidden for unavailable products.
    if (product.isAvailable()) {
      this.currentPriceView.setText(this.currencyConverter.format(alarm.getPrice(), currencySymbol, 2));
      this.priceLayout.setVisibility(View.VISIBLE);
    } else {
      this.priceLayout.setVisibility(View.GONE);
    } 
    Picasso.get().load(product.getCountry().getImageUrl()).into(this.flagView);
    this.ratingBar.setRating(product.getRating());
    // The rating_count string has a %value% token, which is replaced with the formatted count, for
    // example 1234 shown in the number format NumberConverter uses.
    this.ratingCountView.setText(getString(R.string.rating_count).replace("%value%", this.numberConverter.format(product.getRatingCount())));
    // The sent time is parsed as a date-time with timezone, then formatted relative to now as
    // today, yesterday, weekday or full date.
    this.timeView.setText(this.timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), this.timeParser.dateTimeWithTimezone(alarm.getTime())));
    this.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AlarmViewHolder.this.onItemClick(product);
          }
        });
  }
  
  protected void onItemClick(Product product) {
    // The lookup uses the current WatchlistLiveData value, so the result depends on whether the
    // watchlist has loaded.
    Product watchlistProduct = WatchlistLiveData.getInstance().getItem(product.getId());
    if (watchlistProduct != null) {
      Navigator.get().openWatchlistItem(getParentFragmentManager(), watchlistProduct);
      return;
    } 
    onItemNotInWatchlist(product);
  }
  
  protected void onItemNotInWatchlist(final Product product) {
    // The import runs only when the user confirms.
    ConfirmDialog.show(getContext(), R.string.not_on_watchlist_title, R.string.not_on_watchlist_message, () -> addToWatchlist(product));
  }
  
  @Override
  public void onWatchlistItemAddError(Status status) {}
  
  @Override
  public void onWatchlistItemAddSuccess(Product product) {
    // Runs when the product import succeeds and shows the dialog for the newly added item.
    ItemAddedDialog.show(getContext(), getParentFragmentManager(), product);
  }
}
