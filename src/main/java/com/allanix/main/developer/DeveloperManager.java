/*
 * Controls whether developer options are on, stored under "developerOptionsEnabled" in Cache.
 * toggleDeveloperOptions refuses to turn them off while any test setting from hasChangedOptions is
 * active and shows a dialog instead. Otherwise it flips and stores the flag, and in both cases it
 * returns the resulting state.
 */
package com.allanix.main.developer;

import android.content.Context;

import com.allanix.main.R;
import com.allanix.main.network.ApiHostManager;
import com.allanix.main.plus.PlusPackageManager;
import com.allanix.main.update.PriceUpdateManager;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;

public class DeveloperManager {

  Context context;

  public DeveloperManager(Context context) {
    this.context = context;
  }

  public static DeveloperManager with(Context context) {
    return new DeveloperManager(context);
  }

  /**
   * Returns true if request recording, request delay, the test plus package or own-watchlist
   * checking is on.
   */
  public boolean hasChangedOptions() {
    ApiHostManager manager = ApiHostManager.with(context);

    return manager.isRecordRequestsEnabled()
        || manager.isDelayRequestsEnabled()
        || PlusPackageManager.get().isPlusPackageEnabledForTesting()
        || PriceUpdateManager.get().isCheckOwnWatchlistEnabled();
  }

  public boolean isDeveloperOptionsEnabled() {
    return Cache.getBoolean("developerOptionsEnabled");
  }

  public void setIsDeveloperOptionsEnabled(boolean isEnabled) {
    Cache.put("developerOptionsEnabled", isEnabled);

    LogStore.d("DeveloperManager", "Developer options " + (isEnabled ? "enabled" : "disabled"));
  }

  public boolean toggleDeveloperOptions() {
    boolean isEnabled = isDeveloperOptionsEnabled();

    // Example: options are on and request delay is enabled. The dialog is shown, nothing is stored
    // and true is returned. With options off, they are always turned on and true is returned.
    if (isEnabled && hasChangedOptions()) {
      OkDialog.force(context, R.string.developer_options_changed);

      return isEnabled;
    } else {
      isEnabled = !isEnabled;
      setIsDeveloperOptionsEnabled(isEnabled);

      return isEnabled;
    }
  }
}
