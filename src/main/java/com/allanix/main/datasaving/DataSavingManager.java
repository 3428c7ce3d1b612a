/*
 * Stores one boolean under the key "isMobileUpdatesAllowed" in a SystemSettingsCache and logs each
 * change. with() builds a new instance on every call, so instances share state only through that
 * cache.
 */
package com.allanix.main.datasaving;

import android.content.Context;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class DataSavingManager {

  Context context;

  SystemSettingsCache cache;

  public DataSavingManager(Context context) {
    this.context = context.getApplicationContext();

    cache = new SystemSettingsCache(context);
  }

  public static DataSavingManager with(Context context) {
    return new DataSavingManager(context);
  }

  public void allowMobileUpdates(boolean isAllowed) {
    cache.putBoolean("isMobileUpdatesAllowed", isAllowed);

    // The log wording is inverted because data saving is on exactly when mobile updates are not
    // allowed.
    LogStore.d("DataSavingManager", "Data saving " + (isAllowed ? "disabled" : "enabled"));
  }

  public boolean isMobileUpdatesAllowed() {
    return cache.getBoolean("isMobileUpdatesAllowed");
  }
}
