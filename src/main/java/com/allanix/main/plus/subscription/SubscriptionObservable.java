/*
 * Connects a listener to SubscriptionChangedEvent posts on the main event bus while a lifecycle
 * owner is started. observe attaches a new instance to the owner's lifecycle. ON_START registers
 * the instance with the bus and ON_STOP unregisters it, so changes posted while the owner is
 * stopped never reach the listener.
 */
package com.allanix.main.plus.subscription;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

public class SubscriptionObservable implements LifecycleObserver {

    OnChangeListener listener;

    public SubscriptionObservable(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds a separate observer. The returned instance is not needed to stop delivery,
     * since the lifecycle handles that.
     */
    public static SubscriptionObservable observe(LifecycleOwner lifecycleOwner, OnChangeListener listener) {
        SubscriptionObservable eventProxy = new SubscriptionObservable(listener);
        lifecycleOwner.getLifecycle().addObserver(eventProxy);
        return eventProxy;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Start and stop events alternate, so each unregister matches an earlier register.
        EventSystem.getMainBus().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        EventSystem.getMainBus().unregister(this);
    }

    @Subscribe
    public void onSubscriptionChanged(SubscriptionChangedEvent event) {
        this.listener.onSubscriptionChanged(event.getSubscription());
    }


    public interface OnChangeListener {
        void onSubscriptionChanged(Subscription subscription);
    }
}
