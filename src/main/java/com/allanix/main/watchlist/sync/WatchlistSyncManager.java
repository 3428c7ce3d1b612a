/*
 * Sends two requests through one NetworkLoader flagged as user-triggered: joining an existing
 * watchlist by token, or creating a new one. When a response arrives, its status decides the
 * outcome. On success the cached watchlist is cleared and the alarm list is flagged for an update,
 * and only then is the listener's success method called. Otherwise the error method is called. The
 * listener is passed in with each call and never stored.
 */
package com.allanix.main.watchlist.sync;

import com.allanix.main.alarm.AlarmListLiveData;
import com.allanix.main.network.Api;
import com.allanix.main.network.ApiResponse;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import java.util.EnumSet;

public class WatchlistSyncManager {
  /**
   * Both requests use this one loader. The fragment fetches it through getLoader to attach its
   * load handling before any request starts.
   */
  NetworkLoader loader = new NetworkLoader();

  public NetworkLoader getLoader() {
    return loader;
  }

  public interface WatchlistSyncListener {
    void onWatchlistSyncSuccess();

    void onWatchlistSyncError();
  }

  public interface WatchlistCreateListener {
    void onWatchlistCreateSuccess();

    void onWatchlistCreateError();
  }

  public void syncWatchlist(String syncToken, WatchlistSyncListener listener) {
    LogStore.i("WatchlistSyncManager", "Sync with watchlist " + syncToken);

    // The token goes into both the log line and the request. The response reaches
    // onWatchlistChanged through the wrapper built by loader.onSuccess.
    loader.loadFromNetwork(Api.dexterHeavy.syncWatchlist(syncToken), loader.onSuccess(apiResponse -> onWatchlistChanged(apiResponse, listener)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
  }

  public void createNewWatchlist(WatchlistCreateListener listener) {
    LogStore.i("WatchlistSyncManager", "Create new watchlist");

    loader.loadFromNetwork(Api.dexter.createNewWatchlist(), loader.onSuccess(apiResponse -> onWatchlistCreated(apiResponse, listener)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
  }

  protected void onWatchlistCreated(ApiResponse apiResponse, WatchlistCreateListener listener) {
    // Any non-success status skips the data reset and goes straight to onWatchlistCreateError.
    if (apiResponse.getStatus().isSuccess()) {
      // Markiere bestehende Daten als veraltet damit sie neu geladen werden können für unsere neue Watchlist
      WatchlistLiveData.getInstance().clear();
      // This runs before the listener, so the fragment reacts only after the cached data is
      // cleared.
      AlarmListLiveData.getInstance().needsUpdate();

      // Callback-Methode, erlaubt der View/Presenter zu reagieren
      listener.onWatchlistCreateSuccess();
    } else {
      listener.onWatchlistCreateError();
    }
  }

  protected void onWatchlistChanged(ApiResponse apiResponse, WatchlistSyncListener listener) {
    // A non-success status leaves the cached watchlist untouched and calls onWatchlistSyncError.
    if (apiResponse.getStatus().isSuccess()) {
      // Markiere bestehende Watchlist-Daten als veraltet damit sie neu geladen werden können für unsere neue Watchlist
      WatchlistLiveData.getInstance().clear();
      // Done before the success callback, which makes the fragment pop itself off the back stack.
      AlarmListLiveData.getInstance().needsUpdate();

      // Callback-Methode, erlaubt der View/Presenter zu reagieren
      listener.onWatchlistSyncSuccess();
    } else {
      listener.onWatchlistSyncError();
    }
  }
}
