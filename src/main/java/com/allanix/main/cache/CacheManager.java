/*
 * Defines the named cache policies with their lifetimes and clears the user-sensitive caches. Each
 * getter builds a new CachePolicy from a fixed key and one of the time constants.
 * clearSensitiveCaches empties the shared live-data caches and deletes the update batch entry.
 */
package com.allanix.main.cache;

import com.allanix.main.alarm.Alarm;
import com.allanix.main.alarm.AlarmListLiveData;
import com.allanix.main.plus.store.PlayStoreDetails;
import com.allanix.main.settings.legal.Legal;
import com.allanix.main.watchlist.Watchlist;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.LiveDataCache;

import java.util.List;

public class CacheManager {

	public static final int DEFAULT_CACHE_TIME = 30;
	public static final int SHORT_CACHE_TIME = 10;
	public static final int MEDIUM_CACHE_TIME = 60;
	/**
	 * 30 * 60 gives 1800 and 60 * 60 gives 3600, in whatever unit CachePolicy uses for the other
	 * constants.
	 */
	public static final int LONG_CACHE_TIME = 30 * 60;
	public static final int EXTRA_LONG_CACHE_TIME = 60 * 60;

	public static void clearSensitiveCaches() {

		LiveDataCache.getInstance().clear();
		WatchlistLiveData.getInstance().clear();
		AlarmListLiveData.getInstance().clear();
		// Builds the same "updateBatch" policy that getUpdateBatchPolicy returns and deletes that
		// entry.
		Cache.delete(getUpdateBatchPolicy());

		LogStore.d("CacheManager", "Sensitive caches cleared");

	}

	//region Caches with Default cache time

	public static CachePolicy<List<Alarm>> getAlarmListPolicy() {

		return new CachePolicy<>("alarmList", DEFAULT_CACHE_TIME);

	}

	public static CachePolicy<Watchlist> getWatchlistPolicy() {

		return new CachePolicy<>("watchlist", DEFAULT_CACHE_TIME);

	}

	//endregion

	//region Caches with Extra Long Cache Time

	public static CachePolicy<PlayStoreDetails> getPlayStoreDetailsPolicy() {

		return new CachePolicy<>("playStoreDetails", EXTRA_LONG_CACHE_TIME);

	}

	//endregion

	//region Caches with Long Cache Time

	public static CachePolicy<List<Product>> getUpdateBatchPolicy() {

		// The only policy here built with a third argument, false.
		return new CachePolicy<>("updateBatch", LONG_CACHE_TIME, false);

	}

	//endregion

	//region Caches with Medium Cache Time

	public static CachePolicy<Legal> getLegalPolicy(Legal.Type type) {

		// The type's toString is part of the key, so each Legal.Type is cached separately.
		return new CachePolicy<>("legal:" + type.toString(), MEDIUM_CACHE_TIME);

	}

	//endregion

}
