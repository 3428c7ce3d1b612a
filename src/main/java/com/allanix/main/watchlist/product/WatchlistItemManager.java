/*
 * Sends requests to add, edit and remove watchlist items and to check URLs, then updates
 * WatchlistLiveData and calls the caller's listener. Add, edit and remove share one NetworkLoader
 * flagged IS_USER_TRIGGERED, which callers reach through getLoader to attach loading UI. checkUrl
 * goes through SimpleNetworkClient instead and does not use that loader. get builds a new instance
 * on each call, so loaders are never shared between callers.
 */
package com.allanix.main.watchlist.product;

import com.allanix.main.network.Api;
import com.allanix.main.network.ApiResponse;
import com.allanix.main.network.HtmlZipper;
import com.allanix.main.network.Status;
import com.allanix.main.search.UrlValidity;
import com.allanix.main.watchlist.AddToWatchlistResponse;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.network.SimpleNetworkClient;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchlistItemManager {

    NetworkLoader loader = new NetworkLoader();

    public static WatchlistItemManager get() {
        return new WatchlistItemManager();
    }

    /**
     * Both checkUrl overloads send the same request and differ only in the listener type: a
     * Retrofit Callback here, a SimpleNetworkClient.SuccessListener below.
     */
    public void checkUrl(String url, Callback<UrlValidity> responseListener) {
        SimpleNetworkClient networkClient = SimpleNetworkClient.get();

        networkClient.call(Api.dexter.checkUrl(url), responseListener);
    }

    /**
     * With null html the listener gets an error with a null status at once, and no request is
     * made. Otherwise HtmlZipper splits the URL part from the zipped page HTML, and both are
     * posted through dexterHeavy.
     */
    public void addToWatchlist(String url, String html, AddWatchlistItemListener watchlistItemListener) {
        if(html != null) {
            HtmlZipper zipper = new HtmlZipper();

            loader.loadFromNetwork(
                    Api.dexterHeavy.addToWatchlist(zipper.getUrlPart(url), zipper.getZippedHtmlPart(html)),
                    new NetworkLoader.Callback<AddToWatchlistResponse>() {
                        @Override
                        public void onError(Call<AddToWatchlistResponse> callInstance, EnumSet<Loader.Flag> flags, Throwable throwable) {
                            // A network failure reports a null status, the same as missing html,
                            // so callers cannot tell the two apart.
                            watchlistItemListener.onWatchlistItemAddError(null);
                        }

                        @Override
                        public void onSuccess(Call<AddToWatchlistResponse> callInstance, EnumSet<Loader.Flag> flags, Response<AddToWatchlistResponse> response) {
                            onAddedToWatchlist(response.body(), watchlistItemListener);
                        }
                    },
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
            );
        }
        else {
            watchlistItemListener.onWatchlistItemAddError(null);
        }
    }

    public void checkUrl(String url, SimpleNetworkClient.SuccessListener<UrlValidity> responseListener) {
        SimpleNetworkClient networkClient = SimpleNetworkClient.get();

        networkClient.call(Api.dexter.checkUrl(url), responseListener);
    }

    /**
     * Sends only the id and the alarm price. The listener receives the same product object on
     * success and on error.
     */
    public void edit(Product watchlistItem, EditWatchlistItemListener watchlistItemListener) {
        loader.loadFromNetwork(Api.dexter.editWatchlistItem(watchlistItem.getId(), watchlistItem.getOriginalAlarmPrice()),
                new NetworkLoader.Callback<ApiResponse>() {
                    @Override
                    public void onSuccess(Call<ApiResponse> callInstance, EnumSet<Loader.Flag> flags, Response<ApiResponse> response) {
                        onWatchlistItemChanged(response.body(), watchlistItem, watchlistItemListener);
                    }

                    @Override
                    public void onError(Call<ApiResponse> callInstance, EnumSet<Loader.Flag> flags, Throwable throwable) {
                        watchlistItemListener.onWatchlistItemEditError(watchlistItem);
                    }
                },
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * Checks only the local WatchlistLiveData instance; no request is made.
     */
    public boolean isOnWatchlist(int itemId) {
        return WatchlistLiveData.getInstance().getItem(itemId) != null;
    }

    /**
     * A null result gives an error with a null status. A response whose status is not successful
     * gives an error carrying that status. A successful response without a valid item gives an
     * error with a null status. Only a successful response with a valid item marks the live data
     * as needing an update.
     */
    protected void onAddedToWatchlist(AddToWatchlistResponse result, AddWatchlistItemListener watchlistItemListener) {
        boolean wasSuccessful = result != null && result.getStatus().isSuccess();
        Product watchlistItem = wasSuccessful ? result.getWatchlistItem() : null;

        if(wasSuccessful && watchlistItem != null && watchlistItem.isValid()) {
            WatchlistLiveData.getInstance().needsUpdate();

            watchlistItemListener.onWatchlistItemAddSuccess(watchlistItem);
        }
        else {
            // a successful response without a valid item reports no status
            Status status = result != null && !wasSuccessful ? result.getStatus() : null;

            watchlistItemListener.onWatchlistItemAddError(status);
        }
    }

    /**
     * The item is removed from the local live data only after the server call succeeded, and then
     * the caller's success callback runs.
     */
    protected void onRemovedFromWatchlist(Product watchlistItem, Success successListener) {
        WatchlistLiveData.getInstance().removeWatchlistItem(watchlistItem);

        successListener.onSuccess();
    }

    /**
     * The local live data is updated only when the response status is successful; a null body
     * counts as an error.
     */
    protected void onWatchlistItemChanged(ApiResponse result, Product watchlistItem, EditWatchlistItemListener watchlistItemListener) {
        boolean wasSuccessful = result != null && result.getStatus().isSuccess();

        if(wasSuccessful) {
            WatchlistLiveData.getInstance().updateWatchlistItem(watchlistItem);

            watchlistItemListener.onWatchlistItemEditSuccess(watchlistItem);
        }
        else {
            watchlistItemListener.onWatchlistItemEditError(watchlistItem);
        }
    }

    /**
     * Only a success handler is supplied through loader.onSuccess, so this method makes no call
     * into the caller's code for a failed request.
     */
    public void removeFromWatchlist(Product watchlistItem, Success successListener) {
        loader.loadFromNetwork(Api.dexter.removeFromWatchlist(watchlistItem.getId()),
                loader.onSuccess(response -> {
                    onRemovedFromWatchlist(watchlistItem, successListener);
                }),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public interface EditWatchlistItemListener {
        void onWatchlistItemEditError(Product watchlistItem);
        void onWatchlistItemEditSuccess(Product watchlistItem);
    }

    public interface AddWatchlistItemListener {
        void onWatchlistItemAddError(Status status);
        void onWatchlistItemAddSuccess(Product watchlistItem);
    }
}
