package com.galdato.serenity4.model.update;

import android.os.Handler;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

/**
 * Continuously updates all registered Updatable objects without the force flag.
 */
public class WhenOutdatedUpdater extends AbstractUpdater {

    static int DEFAULT_INTERVAL = 10;
    /**
     * Created lazily on the first getInstance call and shared by every caller.
     */
    static WhenOutdatedUpdater instance;
    Handler handler;
    int interval = DEFAULT_INTERVAL;

    public static WhenOutdatedUpdater getInstance() {
        if (instance == null) {
            instance = new WhenOutdatedUpdater();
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
        log("update " + updatable.toString() + " (force = false)");
        // Every add triggers an update without FORCE, even for an object already in the list;
        // IF_NOT_LOADING skips it while it is loading.
        updatable.update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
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
        return "WhenOutdatedUpdater";
    }

    /**
     * Removes an updatable object from the list. Cancels the scheduled callback if that object is
     * the only one in the list.
     *
     * @param updatable updatable object
     */
    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        // Checked before removing, so the callback is cancelled when the sole entry is removed.
        if (this.updatableList.size() == 1 && this.updatableList.contains(updatable)) {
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
                    // Unlike ContinuousUpdater, rounds carry no FORCE flag. handler is reset
                    // before schedule() so the chain continues until the list is empty.
                    updateList(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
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
