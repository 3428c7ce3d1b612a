/*
 * Reads the installed version from the package manager. clearDefaultCacheOnAppUpdate compares it
 * with the version stored in the system settings scope and clears the default preference cache
 * when they differ. getInstance makes a new instance on each call, and each instance holds only
 * the application context.
 */
package com.galdato.serenity4.app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;

/**
 * The installed app version, read from the package manager.
 */
public class AppVersionManager {

    static final String LAST_VERSION_KEY = "AppVersionManager.lastVersion";

    Context context;

    public static AppVersionManager getInstance(Context context) {
        return new AppVersionManager(context);
    }

    public AppVersionManager(Context context) {
        // Keeping the application context means an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    /**
     * Clears the default-scope cache when the version differs from the one seen at the last start.
     */
    public void clearDefaultCacheOnAppUpdate() {
        SharedPreferenceCache systemSettingsCache = new SystemSettingsCache(context);
        String version = getVersionInfo();
        // The full "name (code)" string is compared, so a change of version code alone also clears
        // the cache.
        if (!version.equals(systemSettingsCache.getString(LAST_VERSION_KEY))) {
            new SharedPreferenceCache(context).clear();
            // The new version is stored after the clear, so later starts with the same version
            // skip it.
            systemSettingsCache.putString(LAST_VERSION_KEY, version);
        }
    }

    PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown unchecked, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    public String getVersionInfo() {
        // Version name 1.2.3 with version code 45 gives "1.2.3 (45)"; the long code keeps codes
        // above the int range intact.
        return getVersionName() + " (" + PackageInfoCompat.getLongVersionCode(getPackageInfo()) + ")";
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }
}
