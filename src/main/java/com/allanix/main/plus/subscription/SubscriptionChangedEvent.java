/*
 * Event that carries the new subscription over the main event bus to SubscriptionObservable
 * listeners.
 */
package com.allanix.main.plus.subscription;

public class SubscriptionChangedEvent {

    Subscription subscription;

    public SubscriptionChangedEvent(Subscription subscription) {
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
