/*
 * Keeps one Updatable fresh while it is active. onActive updates it if the last update is older
 * than updateInterval, then a main-looper Handler runs a forced update every activeUpdateInterval
 * until onInactive cancels it. needsUpdate forces an update at once when active. When inactive, it
 * clears lastUpdateTime and sets forceNextUpdate, so the next onActive uses the force flag.
 * Intervals are given in seconds but stored in milliseconds, and the owner must call onActive and
 * onInactive itself.
 */
package com.galdato.serenity4.model.update;

import android.os.Handler;
import android.os.Looper;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

import org.joda.time.DateTime;

/**
 * Updates an Updatable object when it becomes active and periodically while it stays active.
 */
public class SmartUpdater {

    /**
     * These constants are in seconds; the setters convert them to milliseconds.
     */
    public static final int DEFAULT_UPDATE_INTERVAL = 30;
    public static final int DEFAULT_ACTIVE_UPDATE_INTERVAL = 20;
    public static final int DEFAULT_UPDATE_INTERVAL_WHEN_CACHED = 10;
    public static final int SLOW = 30;
    public static final int MEDIUM = 20;
    public static final int FAST = 10;
    public static final int VERY_FAST = 5;
    public static final int SUPER_FAST = 2;
    public static final int VERY_SLOW = 60;

    /**
     * Both interval fields hold milliseconds, not seconds.
     */
    int activeUpdateInterval;
    boolean forceNextUpdate;
    boolean isActive;
    /**
     * Epoch milliseconds of the last update; zero makes isUpToDate false.
     */
    long lastUpdateTime;
    int updateInterval;
    /**
     * Bound to the main looper, so onHandlerRun runs on the main thread whichever thread built the
     * updater.
     */
    Handler updateHandler = new Handler(Looper.getMainLooper());
    Updatable updatable;

    public SmartUpdater(Updatable updatable, boolean isCached) {
        this.updatable = updatable;
        // A cached object is treated as outdated after 10 s, others after 30 s.
        this.setUpdateInterval(isCached ? DEFAULT_UPDATE_INTERVAL_WHEN_CACHED : DEFAULT_UPDATE_INTERVAL);
        this.setActiveUpdateInterval(DEFAULT_ACTIVE_UPDATE_INTERVAL);
    }

    public static SmartUpdater register(Updatable updatable, boolean isCached) {
        return new SmartUpdater(updatable, isCached);
    }

    protected void cancelUpdateHandler() {
        this.updateHandler.removeCallbacksAndMessages(null);
    }

    protected void forceUpdate() {
        this.forceUpdate(false);
    }

    /**
     * A user-triggered update sends IS_USER_TRIGGERED instead of IF_NOT_LOADING, so it is not
     * skipped when already loading.
     */
    protected void forceUpdate(boolean isUserTriggered) {
        log("Update " + this.updatable.toString() + " with force flag");
        if (isUserTriggered) {
            this.updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        } else {
            this.updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
        }
        this.setLastUpdateTime();
        this.forceNextUpdate = false;
    }

    public boolean isUpToDate() {
        // Example: updateInterval 30000 and last update 12 s ago gives 12000 < 30000, so up to
        // date; after lastUpdateTime is reset to 0 the difference is the whole epoch time, so
        // outdated.
        return System.currentTimeMillis() - this.lastUpdateTime < this.updateInterval;
    }

    protected void log(String message) {
    }

    public void needsUpdate() {
        this.needsUpdate(false);
    }

    public void needsUpdate(boolean isUserTriggered) {
        // The pending callback is cancelled first, so the forced update restarts the periodic
        // timer instead of adding a second one.
        if (this.isActive) {
            this.cancelUpdateHandler();
            this.forceUpdate(isUserTriggered);
            this.scheduleUpdateHandler();
        } else {
            this.lastUpdateTime = 0;
            this.forceNextUpdate = true;
        }
    }

    public void onActive() {
        if (!this.isUpToDate()) {
            this.update();
            // forceUpdate also stamps the time, but the unforced path in update does not, so this
            // stamp is needed.
            this.setLastUpdateTime();
        } else {
            log("Skip update of " + this.updatable.toString() + ", next update " + TimeConverter.get().relativeTime(new DateTime(this.lastUpdateTime + this.updateInterval)));
        }
        this.scheduleUpdateHandler();
        this.isActive = true;
    }

    /**
     * Each run schedules the next, forming a chain that only cancelUpdateHandler breaks.
     */
    protected void onHandlerRun() {
        this.forceUpdate();
        this.scheduleUpdateHandler();
    }

    public void onInactive() {
        this.cancelUpdateHandler();
        this.isActive = false;
    }

    protected void scheduleUpdateHandler() {
        // Cancelling first keeps at most one pending callback.
        this.cancelUpdateHandler();
        this.updateHandler.postDelayed(this::onHandlerRun, this.activeUpdateInterval);
    }

    public SmartUpdater setActiveUpdateInterval(int seconds) {
        // Example: FAST (10) becomes 10000 ms.
        this.activeUpdateInterval = seconds * 1000;
        return this;
    }

    public SmartUpdater setIntervals(int updateIntervalInSeconds, int activeUpdateIntervalInSeconds) {
        this.setUpdateInterval(updateIntervalInSeconds);
        this.setActiveUpdateInterval(activeUpdateIntervalInSeconds);
        return this;
    }

    /**
     * Passing false delegates to needsUpdate, which updates at once if active.
     */
    public void setIsUpToDate(boolean isUpToDate) {
        if (isUpToDate) {
            this.setLastUpdateTime();
        } else {
            this.needsUpdate();
        }
    }

    protected void setLastUpdateTime() {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public SmartUpdater setUpdateInterval(int seconds) {
        this.updateInterval = seconds * 1000;
        return this;
    }

    /**
     * Only the forced path clears forceNextUpdate; the unforced path sends IF_NOT_LOADING alone.
     */
    protected void update() {
        if (this.forceNextUpdate) {
            this.forceUpdate();
        } else {
            log("Update " + this.updatable.toString() + " without flags");
            this.updatable.update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        }
    }

}
