/*
 * Expiring key-value cache on Android SharedPreferences, with one preferences file per scope name.
 * Typed puts that take a time write the value and an absolute deadline in epoch milliseconds under
 * "cacheTime:" plus the key. Gets that mind the cache time compare that deadline with the clock
 * and remove both entries once it has passed. Objects are stored as strings produced by
 * Serializer. Every write is committed synchronously, and setScope switches all later calls to
 * another file.
 */
package com.galdato.serenity4.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdato.serenity4.model.Serializer;

import java.util.Date;

public class SharedPreferenceCache {
    public static final String SCOPE_DEFAULT = "cache";
    public static final String SCOPE_SYSTEM_SETTINGS = "system";
    public static final String SCOPE_USER_SETTINGS = "user";
    SharedPreferences cache;
    Context context;
    /**
     * Name of the preferences file in use; it starts as SCOPE_DEFAULT.
     */
    String scope = SCOPE_DEFAULT;

    public SharedPreferenceCache(Context context) {
        // The application context is kept so setScope can reopen files later; the first file is
        // opened from the passed context.
        this.context = context.getApplicationContext();
        this.cache = context.getSharedPreferences(scope, Context.MODE_PRIVATE);
    }

    public void clear() {
        // Wipes the whole current scope file, expiry records included.
        cache.edit().clear().commit();
    }

    public void clearCacheTime(String key) {
        cache.edit().remove("cacheTime:" + key).commit();
    }

    public boolean contains(String key) {
        return cache.contains(key);
    }

    public boolean getBoolean(String key) {
        return cache.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean mindCacheTime) {
        boolean result = getBoolean(key);
        if (mindCacheTime) {
            // An absent deadline reads as 0, so values without one never expire. Once the deadline
            // has passed, the value and its deadline are removed and false is returned.
            long cacheTime = getLong("cacheTime:" + key);
            long currentTime = new Date().getTime();
            if (cacheTime > 0 && cacheTime < currentTime) {
                result = false;
                remove(key);
            }
        }
        return result;
    }

    public int getInt(String key) {
        return cache.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return cache.getInt(key, defValue);
    }

    public int getInt(String key, boolean mindCacheTime) {
        int result = getInt(key);
        if (mindCacheTime) {
            long cacheTime = getLong("cacheTime:" + key);
            long currentTime = new Date().getTime();
            if (cacheTime > 0 && cacheTime < currentTime) {
                // An expired int comes back as 0, the same as a stored 0.
                result = 0;
                remove(key);
            }
        }
        return result;
    }

    public long getLong(String key) {
        return cache.getLong(key, 0);
    }

    /**
     * Returns null when no string is stored under key; otherwise Serializer rebuilds an instance
     * of clas from the stored string.
     */
    public <T> Object getObject(String key, Class<T> clas) {
        String s = getString(key);
        if (s != null) {
            return Serializer.get().unserialize(s, clas);
        } else {
            return null;
        }
    }

    public <T> Object getObject(String key, Class<T> clas, boolean mindCacheTime) {
        // An expired or absent string gives null, so this returns null too.
        String s = getString(key, mindCacheTime);
        if (s != null) {
            return Serializer.get().unserialize(s, clas);
        } else {
            return null;
        }
    }

    public int getRemainingCacheTime(String key) {
        int remainingTime = 0;
        long cacheTime = getLong("cacheTime:" + key);
        if (cacheTime > 0) {
            long currentTime = new Date().getTime();
            // Example: deadline 1,060,000 ms read at 1,000,500 gives 59 seconds; a past deadline
            // clamps to 0.
            remainingTime = (int) ((cacheTime - currentTime) / 1000);
            if (remainingTime < 0) remainingTime = 0;
        }
        return remainingTime;
    }

    public String getScope() {
        return scope;
    }

    public String getString(String key) {
        return cache.getString(key, null);
    }

    public String getString(String key, boolean mindCacheTime) {
        String result = getString(key);
        if (mindCacheTime) {
            long cacheTime = getLong("cacheTime:" + key);
            long currentTime = new Date().getTime();
            if (cacheTime > 0 && cacheTime < currentTime) {
                result = null;
                remove(key);
            }
        }
        return result;
    }

    public boolean isUpToDate(String key) {
        return getRemainingCacheTime(key) > 0;
    }

    public void putBoolean(String key, boolean value) {
        cache.edit().putBoolean(key, value).commit();
    }

    public void putBoolean(String key, boolean value, int time) {
        // With time ≤ 0 nothing is written at all, neither the value nor a deadline.
        if (time > 0) {
            putBoolean(key, value);
            long currentTime = new Date().getTime();
            putLong("cacheTime:" + key, currentTime + time * 1000L);
        }
    }

    public void putInt(String key, int value) {
        cache.edit().putInt(key, value).commit();
    }

    public void putInt(String key, int value, int time) {
        if (time > 0) {
            putInt(key, value);
            long currentTime = new Date().getTime();
            // time is widened to long before multiplying, so large lifetimes in seconds do not
            // overflow int.
            putLong("cacheTime:" + key, currentTime + time * 1000L);
        }
    }

    public void putLong(String key, long value) {
        cache.edit().putLong(key, value).commit();
    }

    public void putObject(String key, Object o) {
        putString(key, Serializer.get().serialize(o));
    }

    public void putObject(String key, Object o, int time) {
        putString(key, Serializer.get().serialize(o), time);
    }

    public void putString(String key, String value) {
        cache.edit().putString(key, value).commit();
    }

    public void putString(String key, String value, int time) {
        if (time > 0) {
            putString(key, value);
            long currentTime = new Date().getTime();
            putLong("cacheTime:" + key, currentTime + time * 1000L);
        }
    }

    public void remove(String key) {
        // The value and its deadline are removed in one commit.
        cache.edit().remove(key).remove("cacheTime:" + key).commit();
    }

    public void setScope(String scope) {
        // Later calls use the new file; data in the old one stays.
        this.scope = scope;
        this.cache = context.getSharedPreferences(scope, Context.MODE_PRIVATE);
    }
}
