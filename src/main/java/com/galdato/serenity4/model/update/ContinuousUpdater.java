package com.galdato.serenity4.model.update;

import android.os.Handler;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

/**
 * Updates all registered Updatable objects continuously, regardless if it's connected to the
 * Internet or not.
 */
public class ContinuousUpdater extends AbstractUpdater {

    /**
     * Created lazily on the first getInstance call and shared by every caller.
     */
    static ContinuousUpdater instance;
    static int DEFAULT_INTERVAL = 10;
    Handler handler;
    int interval = DEFAULT_INTERVAL;

    public static ContinuousUpdater getInstance() {
        if (instance == null) {
            instance = new ContinuousUpdater();
        }
        return instance;
    }

    /**
     * Adds an updatable object to the list and updates it right after it was added. If the object
     * is already in the list it doesn't get added again but still updates it right after.
     *
     * @param updatable updatable object
     */
    public void add(Updatable updatable) {
        // Every add triggers a forced update, even for an object that is already in the list.
        log("update " + updatable.toString() + " (force = true)");
        updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
        removeInactiveLiveDataObjects();
        if (!this.updatableList.contains(updatable)) {
            log("add " + updatable.toString());
            this.updatableList.add(updatable);
        }
        // Scheduling starts only when the list holds exactly one entry after this add; cleared
        // entries still count toward the size.
        if (this.updatableList.size() == 1) {
            if (this.handler == null) {
                schedule();
            }
        }
    }

    protected void cancel() {
        log("cancel");
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    public int getInterval() {
        return this.interval;
    }

    @Override
    String getName() {
        return "ContinuousUpdater";
    }

    /**
     * Removes an updatable object from the list. Cancels the scheduled callback if only one object
     * is left in the list.
     *
     * @param updatable updatable object
     */
    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        // Checked before removing, so the callback is cancelled whenever exactly one entry is
        // left.
        if (this.updatableList.size() == 1) {
            cancel();
        }
        this.updatableList.remove(updatable);
    }

    /**
     * Schedules a new callback to update all objects in the list. Only schedules a new callback
     * when there's none currently scheduled and when the list isn't empty.
     * <p>
     * The callback updates all objects in the list with a flag to check if the object is currently
     * loading. Objects that are currently loading won't start loading again.
     */
    protected void schedule() {
        if (this.updatableList.isEmpty() || this.handler != null) {
            return;
        }
        log("schedule");
        if (this.handler == null) {
            // Handler() binds to the calling thread's Looper, so schedule must run on a thread
            // that has one.
            this.handler = new Handler();
        }
        // Seconds to milliseconds: the default 10 gives 10000 ms.
        this.handler.postDelayed(
                () -> {
                    updateList(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
                    // handler is reset before schedule() so its guard lets the next round through;
                    // the chain stops once the list is empty.
                    this.handler = null;
                    schedule();
                },
                this.interval * 1000);
    }

    /**
     * Sets the update interval for the continuous update. Set it before adding any Updatable objects.
     *
     * @param interval interval in seconds
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

}
