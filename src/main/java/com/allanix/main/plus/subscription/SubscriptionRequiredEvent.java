/*
 * Event holding the string resource id of the message to show when a feature needs a subscription;
 * Subscription.required posts it.
 */
package com.allanix.main.plus.subscription;

public class SubscriptionRequiredEvent {

    /**
     * A string resource id, not the text itself.
     */
    int message;

    public SubscriptionRequiredEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
