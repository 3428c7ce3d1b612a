/*
 * Event with no data that signals a cancelled subscription.
 */
package com.allanix.main.plus.subscription;

public class SubscriptionCancelledEvent {

    public SubscriptionCancelledEvent() {

    }
}
