/*
 * Static key-value cache over the Hawk storage library, with optional expiry per key. An expiring
 * write stores the value under its key and an absolute deadline in epoch milliseconds under
 * "cacheTime:" plus the key. Reads that mind the cache time compare that deadline with the clock
 * and delete both entries once it has passed. The CachePolicy overloads just unpack the key, the
 * lifetime in seconds and the expiry flag.
 */
package com.galdato.serenity4.cache;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.NoEncryption;

import java.util.Date;

@SuppressWarnings("unused")
public class Cache {
    public static boolean contains(String key) {
        return Hawk.contains(key);
    }

    public static <T> T copy(T source) {
        // A fixed temporary key is used, so the result is whatever Hawk reads back after writing
        // source; the entry and any expiry record for it are deleted afterwards.
        String tmpkey = "__tmp_for_copy";
        put(tmpkey, source);
        T result = get(tmpkey);
        delete(tmpkey);
        return result;
    }

    public static long count() {
        return Hawk.count();
    }

    public static <T> boolean delete(CachePolicy<T> policy) {
        return delete(policy.getKey());
    }

    public static boolean delete(String key) {
        // The expiry record goes first; the returned flag reflects only the deletion of the value.
        deleteCacheTime(key);
        return Hawk.delete(key);
    }


    public static boolean deleteAll() {
        return Hawk.deleteAll();
    }

    public static <T> boolean deleteCacheTime(CachePolicy<T> policy) {
        return deleteCacheTime(policy.getKey());
    }

    public static boolean deleteCacheTime(String key) {
        return Hawk.delete("cacheTime:" + key);
    }

    public static <T> T get(CachePolicy<T> policy) {
        return get(policy.getKey(), policy.isMindCacheTime());
    }

    public static <T> T get(String key) {
        return Hawk.get(key);
    }

    public static <T> T get(String key, T alternative) {
        T result = get(key);
        return result != null ? result : alternative;
    }

    public static <T> T get(String key, boolean mindCacheTime) {
        if (mindCacheTime) {
            // Example: an entry put at 1,000,000 ms with time 60 has deadline 1,060,000, so a read
            // at 1,060,001 deletes it and returns null. A missing or non-positive deadline never
            // expires.
            Long cacheTime = get("cacheTime:" + key);
            long currentTime = new Date().getTime();
            if (cacheTime != null && cacheTime > 0 && cacheTime < currentTime) {
                delete(key);
                return null;
            }
        }
        return get(key);
    }


    public static int get(String key, int alternative) {
        // Skips the expiry check; a missing value yields alternative.
        return get(key, alternative, false);
    }

    public static int get(String key, int alternative, boolean mindCacheTime) {
        Integer result = get(key, mindCacheTime);
        return result != null ? result : alternative;
    }


    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean mindCacheTime) {
        Boolean result = get(key, mindCacheTime);
        return result != null && result;
    }


    public static int getRemainingCacheTime(String key) {
        int remainingTime = 0;
        Long cacheTime = get("cacheTime:" + key);
        if (cacheTime != null && cacheTime > 0) {
            long currentTime = new Date().getTime();
            // Whole seconds, truncated: deadline 1,060,000 read at 1,000,500 gives 59. Keys with
            // no deadline give 0, so isUpToDate is false for them.
            remainingTime = (int) ((cacheTime - currentTime) / 1000);
            if (remainingTime < 0) remainingTime = 0;
        }
        return remainingTime;
    }

    public static void init(Context context) {
        // Builds Hawk only once; with NoEncryption, values are stored without encryption.
        if (!Hawk.isBuilt()) {
            HawkBuilder builder = Hawk.init(context);
            builder.setEncryption(new NoEncryption());
            builder.build();
        }
    }


    public static boolean isUpToDate(CachePolicy policy) {
        return isUpToDate(policy.getKey());
    }

    public static boolean isUpToDate(String key) {
        return getRemainingCacheTime(key) > 0;
    }

    public static <T> boolean put(CachePolicy<T> policy, T source) {
        return put(policy.getKey(), source, policy.getTime());
    }

    public static <T> boolean put(String key, T source) {
        return Hawk.put(key, source);
    }

    public static <T> boolean put(String key, T source, int time) {
        // The value is always written. With time ≤ 0 no deadline is written, an existing one is
        // left as it was, and false is returned whatever the write's outcome.
        put(key, source);
        if (time > 0) {
            long currentTime = new Date().getTime();
            put("cacheTime:" + key, currentTime + time * 1000L);
            return true;
        } else {
            return false;
        }
    }
}
