package com.galdato.serenity4.cache;

/**
 * Bundles a key, a lifetime in seconds, and whether reads honour expiry. Cache uses the key both
 * for the value and for its "cacheTime:" entry.
 */
public class CachePolicy<T> {
    String key;
    boolean mindCacheTime;
    int time;

    /**
     * Instantiates a new CachePolicy
     * <p>
     * The timeout policy will not be utilized
     *
     * @param key        Master Key for ALL data
     * @param updateTime Time in seconds
     */
    public CachePolicy(String key, int updateTime) {
        // Cache.put still records an expiry from updateTime. Only Cache.get ignores it.
        this(key, updateTime, false);
    }

    /**
     * Instantiates a new CachePolicy
     *
     * @param key           Master Key for ALL data
     * @param updateTime    Time in seconds
     * @param mindCacheTime Indicates if the timeout policy is to be used
     */
    public CachePolicy(String key, int updateTime, boolean mindCacheTime) {
        this.key = key;
        this.time = updateTime;
        this.mindCacheTime = mindCacheTime;
    }


    /**
     * retrieve Master Key
     *
     * @return Return Master key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return Return cache time in seconds
     */
    public int getTime() {
        return time;
    }

    /**
     * @return true, if cache time is mind
     */
    public boolean isMindCacheTime() {
        return mindCacheTime;
    }

    /**
     * sets Master Key
     *
     * @param key Should be unique
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * sets if the Timeout Policy is to be mind
     *
     * @param mindCacheTime true, for using the Timeout Policy
     */
    public void setMindCacheTime(boolean mindCacheTime) {
        this.mindCacheTime = mindCacheTime;
    }

    /**
     * Set Timeout Policy
     *
     * @param time Time in seconds
     */
    public void setTime(int time) {
        // Zero or negative makes Cache.put store no expiry.
        this.time = time;
    }
}
