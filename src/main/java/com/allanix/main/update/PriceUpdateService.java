/*
 * Registers the price update worker as unique periodic work with WorkManager and records in the
 * cached meta that updates are scheduled. Instances are created per call through with(context),
 * and they share state only through the WorkManager queue and the cache. The network constraint is
 * read from the data saving setting each time schedule runs. A later change to that setting takes
 * effect only when schedule is called again, for example with REPLACE.
 */
package com.allanix.main.update;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.allanix.main.datasaving.DataSavingManager;
import com.galdato.serenity4.app.log.store.LogStore;

import java.util.concurrent.TimeUnit;

public class PriceUpdateService {

	/**
	 * With a one-hour interval and a 30-minute flex, each run may start at any time in the last
	 * half of its hour.
	 */
	public static final long FLEX_INTERVAL = 30;
	public static final TimeUnit FLEX_INTERVAL_UNIT = TimeUnit.MINUTES;
	public static final long INTERVAL = 1;
	public static final TimeUnit INTERVAL_UNIT = TimeUnit.HOURS;
	public static final String PRICE_UPDATE_WORK_NAME = "priceUpdate";

	Context context;
	PriceUpdateManager priceUpdateManager;
	WorkManager workManager;

	/**
	 * Constructor
	 *
	 * @param context Context
	 */
	public PriceUpdateService(Context context) {
		this.context = context;
		this.workManager = WorkManager.getInstance(context);
		this.priceUpdateManager = PriceUpdateManager.get();
	}

	/**
	 * Get instance with context
	 *
	 * @param context Context
	 * @return Instance
	 */
	public static PriceUpdateService with(Context context) {
		return new PriceUpdateService(context);
	}

	/**
	 * Print debug message
	 *
	 * @param message Message
	 */
	protected void debug(String message) {
		LogStore.d("PriceUpdateService", message);
	}

	/**
	 * Check if periodic update is scheduled
	 *
	 * @return Is scheduled
	 */
	public boolean isScheduled() {
		return priceUpdateManager.getMeta().isScheduled();
	}

	/**
	 * Schedule periodic update
	 */
	public void schedule() {
		// KEEP leaves work already queued under the same name untouched, so calling this often
		// does not reset the timing.
		schedule(ExistingPeriodicWorkPolicy.KEEP);
	}

	/**
	 * Schedule periodic update
	 *
	 * @param policy Existing work policy
	 */
	public void schedule(ExistingPeriodicWorkPolicy policy) {
		// If mobile updates are not allowed, the work needs an unmetered network. In both cases
		// the battery must not be low.
		boolean isUnmeteredOnly = !DataSavingManager.with(context).isMobileUpdatesAllowed();
		NetworkType networkType = isUnmeteredOnly ? NetworkType.UNMETERED : NetworkType.CONNECTED;
		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(networkType).setRequiresBatteryNotLow(true).build();
		PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PriceUpdateWorker.class, INTERVAL, INTERVAL_UNIT, FLEX_INTERVAL, FLEX_INTERVAL_UNIT).setConstraints(constraints).build();
		workManager.enqueueUniquePeriodicWork(PRICE_UPDATE_WORK_NAME, policy, request);
		// The meta is written only the first time or on REPLACE, so a repeated KEEP call neither
		// saves nor logs.
		if (!isScheduled() || policy == ExistingPeriodicWorkPolicy.REPLACE) {
			setIsScheduled();
			debug("Periodic price updates scheduled" + (isUnmeteredOnly ? ", but with unmetered connections only" : ""));
		}
	}

	/**
	 * Set is scheduled
	 */
	protected void setIsScheduled() {
		// Loads the current meta and saves it as SCHEDULED, replacing whatever status it had,
		// RUNNING included.
		priceUpdateManager.getMeta().scheduled();
	}

}
