/*
 * Keeps a back-stack entry registered on the parent TabContainer's back stack while a fragment's
 * view is resumed, and removes it when the view pauses. The supplied item is wrapped so that every
 * back press first re-adds the entry and then returns the supplied item's answer. The constructor
 * subscribes to the fragment's view lifecycle, so the view must already exist. Both add and remove
 * cast the parent fragment to TabContainer.
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class BackPressObserver implements LifecycleObserver {

    Fragment fragment;

    BackStack.Item backStackItem;

    public BackPressObserver(Fragment fragment, BackStack.Item backStackItem) {
        this.fragment = fragment;
        // The wrapped instance is stored once, so the same object is added on resume and removed
        // on pause.
        this.backStackItem = wrapBackStackItem(backStackItem);

        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
    }

    public static BackPressObserver block(Fragment fragment) {
        // The supplied item always answers true, whatever the back stack does with that value.
        return new BackPressObserver(fragment, () -> true);
    }

    public static BackPressObserver with(Fragment fragment, BackStack.Item item) {
        return new BackPressObserver(fragment, item);
    }

    protected void addToBackStack() {
        TabContainer container = (TabContainer) fragment.getParentFragment();

        container.getBackStack().add(backStackItem);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Drops both references when the view is destroyed. A view lifecycle sends no further
        // pause or resume events after destroy.
        fragment = null;
        backStackItem = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        removeFromBackStack();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        addToBackStack();
    }

    protected void removeFromBackStack() {
        TabContainer container = (TabContainer) fragment.getParentFragment();

        container.getBackStack().remove(backStackItem);
    }

    protected BackStack.Item wrapBackStackItem(BackStack.Item item) {
        // Each press calls addToBackStack before delegating. The result is always the wrapped
        // item's own onBackPressed value.
        return () -> {
            addToBackStack();

            return item.onBackPressed();
        };
    }
}
