package com.galdato.serenity4.cache;

import android.content.Context;

/**
 * The "system" scope: settings of the app itself.
 */
public class SystemSettingsCache extends SharedPreferenceCache {

    public SystemSettingsCache(Context context) {
        super(context);
        setScope(SCOPE_SYSTEM_SETTINGS);
    }
}
