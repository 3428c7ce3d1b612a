package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public abstract class AbstractUpdater {

    UpdatableList updatableList = new UpdatableList();

    /**
     * Overwrite this method to return the Updater name.
     *
     * @return  updater name
     */
    abstract String getName();

    /**
     * Logging hook; does nothing by default.
     *
     * @param message   message
     */
    protected void log(String message) {
    }

    /**
     * Removes all objects from the list that aren't actively observed anymore.
     */
    protected void removeInactiveLiveDataObjects() {
        // Entries are cleared, not removed, so the list size doesn't change and
        // UpdatableList.update skips them. Only LoadableLiveData is checked; other Updatables
        // stay.
        Updatable updatable;
        for (WeakReference<Updatable> updatableWeakReference : this.updatableList) {
            updatable = updatableWeakReference.get();
            if (null != updatable) {
                if (updatable instanceof LoadableLiveData) {
                    if (!((LoadableLiveData) updatable).hasActiveObservers()) {
                        updatableWeakReference.clear();
                    }
                }
            }
        }
    }

    /**
     * Updates all Updatable objects in the list.
     *
     * @param flags loader flags; can be null
     */
    protected void updateList(EnumSet<Loader.Flag> flags) {
        // flags may be null; the log line then reports force as false.
        if (!this.updatableList.isEmpty()) {
            log("update " + this.updatableList.size() + " updatables (force = " + (flags != null && flags.contains(Loader.Flag.FORCE)) + ")");
            this.updatableList.update(flags);
        }
    }

}
