/*
 * Runs the add-to-watchlist flow for one product URL behind a progress dialog. The server checks
 * the URL, then the Plus subscription limits are applied, then the page loads in a headless
 * browser. Its HTML goes to WatchlistItemManager, which reports back through this class's listener
 * methods, and these forward the result to the caller's listener. addToWatchlist must be called
 * first, since it sets the activity, listener, dialog and manager that every later step uses. Each
 * failure path hides the dialog.
 */
package com.allanix.main.watchlist.product;

import com.allanix.main.R;
import com.allanix.main.country.Country;
import com.allanix.main.network.AmazonBrowser;
import com.allanix.main.network.Status;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.search.UrlValidity;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.dialog.ProgressDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.view.webview.WebBrowser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductImporter implements WatchlistItemManager.AddWatchlistItemListener {

    /**
     * Progress values for the dialog: 5 at start, 10 to 85 while the page loads, and 100 on
     * success.
     */
    public static final int END_HTML_PROGRESS = 85;
    public static final int FINAL_PROGRESS = 100;
    public static final int FINISH_DELAY = 300;
    public static final int INITIAL_PROGRESS = 5;
    public static final int START_HTML_PROGRESS = 10;

    SerenityActivity activity;
    AmazonBrowser amazonBrowser;
    ProgressDialog dialog;
    WatchlistItemManager.AddWatchlistItemListener listener;
    WatchlistItemManager watchlistItemManager;

    /**
     * Returns a new instance on each call, so each import keeps its own dialog and listener.
     */
    public static ProductImporter get() {
        return new ProductImporter();
    }

    /**
     * Add a new item to the watchlist.
     * @param activity - Activity
     * @param url - Amazon URL
     * @param listener - Listener
     */
    public void addToWatchlist(SerenityActivity activity, String url, WatchlistItemManager.AddWatchlistItemListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = ProgressDialog.with(activity)
                .show()
                .setMessage(R.string.add_item_wait);

        // Moves the bar off zero while the URL check is still pending.
        dialog.setProgress(INITIAL_PROGRESS);

        watchlistItemManager = new WatchlistItemManager();
        // A network failure and an invalid response both end in the same error dialog.
        watchlistItemManager.checkUrl(url, new Callback<UrlValidity>() {
            @Override
            public void onFailure(Call<UrlValidity> call, Throwable t) {
                onInvalidMessage();
            }

            @Override
            public void onResponse(Call<UrlValidity> call, Response<UrlValidity> response) {
                // Retrofit's body() is null for a non-success response, and onUrlChecked treats
                // null as invalid.
                onUrlChecked(url, response.body());
            }
        });
    }

    /**
     * When it returns true, it has also shown the subscription prompt.
     */
    protected boolean isPlusPurchaseRequired(Country country) {
        if (!Subscription.subscribed()) {
            final WatchlistLiveData watchlist = WatchlistLiveData.getInstance();

            // Free users are limited to 3 items and to the country of their existing watchlist
            if (watchlist.getWatchlistSize() >= 3) {
                Subscription.force(activity, R.string.plus_required_unlimited_items);
                return true;
            } else if (country != null && !watchlist.isOfCountry(country)) {
                Subscription.force(activity, R.string.plus_required_countries);
                return true;
            }
        }

        return false;
    }

    protected void loadHtml(String url) {
        dialog.setProgress(START_HTML_PROGRESS);
        // A new headless browser is created for each load, and its listener continues the flow
        // when loading finishes.
        amazonBrowser = AmazonBrowser.headless(activity);
        amazonBrowser.setListener(new WebBrowserListener());
        amazonBrowser.loadUrl(url);
    }

    protected void onInvalidMessage() {
        dialog.hide();
        OkDialog.show(activity, R.string.error_item_add);
    }

    protected void onUrlChecked(String url, UrlValidity validity) {
        // The page loads only after both the URL check and the Plus check pass. When Plus is
        // required, only the dialog is hidden, because the subscription prompt is already showing.
        if (validity != null && validity.isUrlValid()) {
            if (!isPlusPurchaseRequired(validity.getCountry())) {
                loadHtml(url);
            } else {
                dialog.hide();
            }
        } else {
            onInvalidMessage();
        }
    }

    @Override
    public void onWatchlistItemAddError(Status status) {
        dialog.hide();

        LogStore.d("WatchlistItemImporter", "Item was not added to watchlist");

        if (listener != null) {
            listener.onWatchlistItemAddError(status);
        }
    }

    @Override
    public void onWatchlistItemAddSuccess(Product product) {
        dialog.setProgress(FINAL_PROGRESS);
        // The bar stays at 100 for FINISH_DELAY before the dialog hides.
        Application.runDelayed(dialog::hide, FINISH_DELAY);

        LogStore.d("WatchlistItemImporter", "Item added to watchlist successfully");

        if (listener != null) {
            listener.onWatchlistItemAddSuccess(product);
        }
    }

    public class WebBrowserListener extends WebBrowser.EmptyListener {

        @Override
        public void onError(String message) {
            dialog.hide();
            OkDialog.show(activity, R.string.error_item_add);
        }

        @Override
        public void onProgressChanged(int progress) {
            // Maps browser progress 0 to 100 onto 10 to 85 with integer math; for example, 50
            // becomes 75 * 50 / 100 + 10 = 37 + 10 = 47.
            progress = (END_HTML_PROGRESS - START_HTML_PROGRESS) * progress / 100
                    + START_HTML_PROGRESS;
            dialog.setProgress(progress);
        }

        @Override
        public void onSuccess(final String url) {
            // Reads the page HTML through JavaScript and passes it with the loaded URL to the
            // manager, which calls back into this importer.
            amazonBrowser.getHtml(new WebBrowser.JavascriptCallback() {
                @Override
                public void onJavascriptResult(String html) {
                    watchlistItemManager.addToWatchlist(url, html, ProductImporter.this);
                }

                @Override
                public void onJavascriptTimeout() {
                    // A timeout is handled like a load error; the url fills the message parameter,
                    // which onError does not read.
                    WebBrowserListener.this.onError(url);
                }
            });
        }
    }
}
