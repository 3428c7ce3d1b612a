/*
 * Collects views for a shared-element fragment transition, keyed by transition name: put stamps
 * each view with its key as its transition name, and addViewsToTransaction registers every stored
 * view with a FragmentTransaction under that name. It also keeps the application context of the
 * first view added.
 */
package com.galdato.serenity4.view.holder;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

public class SharedViewHolder extends ArrayMap<String, View> {

    Context context;

    public static SharedViewHolder create() {
        return new SharedViewHolder();
    }

    /**
     * Returns this so calls can be chained after create().
     */
    public SharedViewHolder add(String key, View view) {
        put(key, view);

        return this;
    }

    public SharedViewHolder addViewsToTransaction(FragmentTransaction fragmentTransaction) {
        for (View view : values()) {
            // Reads back the name that put stamped on the view from its map key.
            String transitionName = ViewCompat.getTransitionName(view);

            fragmentTransaction.addSharedElement(view, transitionName);
        }

        return this;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View put(String transitionName, View view) {
        ViewCompat.setTransitionName(view, transitionName);

        // Only the first view's context is kept, and as the application context rather than the
        // view's own.
        context = context == null ? view.getContext().getApplicationContext() : context;

        return super.put(transitionName, view);
    }

}
