/*
 * A weak-reference list of Updatable objects that is itself Updatable, passing each update call on
 * to every member still reachable.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.reference.WeakList;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public class UpdatableList extends WeakList<Updatable> implements Updatable {

    public void add(Updatable updatable) {
        add(new WeakReference<>(updatable));
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Cleared references are skipped but stay in the list.
        for (WeakReference<Updatable> weakReference : this) {
            Updatable updatable = weakReference.get();
            if (updatable != null) {
                updatable.update(flags);
            }
        }
    }

}
