/*
 * Models the user's Plus package subscription and provides static helpers for gating features on
 * it. An instance records a status and an origin. Depending on the origin, it also records an
 * order id and interval (Play Store) or a date-only expiry string (API). Factory methods build
 * each kind, the constructor defaults to not subscribed, and the static checks read the current
 * subscription from PlusPackageManager. required either runs an action or posts a
 * SubscriptionRequiredEvent on the main bus. force shows a dialog that leads to the Plus tab, and
 * exitWhenMissing closes a fragment when a change event reports no active subscription.
 */
package com.allanix.main.plus.subscription;

import com.allanix.main.R;
import com.allanix.main.navigation.TabBar;
import com.allanix.main.plus.PlusPackageManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.event.EventSystem;

import java.util.Objects;

import org.joda.time.DateTime;

public class Subscription {

    public enum Interval {
        MONTHLY, YEARLY
    }

    public enum Origin {
        PLAY_STORE, API, DEV_OPTIONS
    }

    public enum Status {
        SUBSCRIBED, NOT_SUBSCRIBED, CANCELLED
    }

    /**
     * Set only for Play Store subscriptions and null otherwise.
     */
    Interval interval;
    Origin origin;
    Status status;

    String orderId;
    /**
     * Kept as the raw date text, which getValidUntil parses again on every call.
     */
    String validUntil;

    /**
     * True only for CANCELLED, so this and subscribed are never both true.
     */
    public static boolean cancelled() {
        return PlusPackageManager.get().getSubscription().isCancelled();
    }

    /**
     * Any status other than SUBSCRIBED pops the fragment, including CANCELLED. The observer is
     * tied to the view lifecycle, so it stops with the view.
     */
    public static void exitWhenMissing(SerenityFragment fragment) {
        SubscriptionObservable.observe(fragment.getViewLifecycleOwner(), subscription -> {
            if (!subscription.isSubscribed())
                fragment.popBackStack();
        });
    }

    /**
     * The dialog title is fixed and only the message varies. Tapping continue selects the Plus
     * tab.
     */
    public static void force(SerenityActivity activity, int messageRes) {
        OkDialog.show(activity,
                R.string.plus_package,
                messageRes,
                R.string.continue_,
                (dialog, which) -> openFragment(activity)
        );
    }

    /**
     * validUntil must be the date alone, because getValidUntil appends a midnight time before
     * parsing.
     */
    public static Subscription fromApi(String validUntil) {
        Subscription subscription = new Subscription();
        subscription.setStatus(Status.SUBSCRIBED);
        subscription.setOrigin(Origin.API);
        subscription.setValidUntil(validUntil);
        return subscription;
    }

    public static Subscription fromPlayStore(String orderId, Interval interval) {
        Subscription subscription = new Subscription();
        subscription.setStatus(Status.SUBSCRIBED);
        subscription.setOrigin(Origin.PLAY_STORE);
        subscription.setOrderId(orderId);
        subscription.setInterval(interval);
        return subscription;
    }

    /**
     * Selects the Plus package tab of the activity's tab bar.
     */
    public static void openFragment(SerenityActivity activity) {
        activity.getTabBar().selectTab(TabBar.PLUS_PACKAGE);
    }

    public static void required(Runnable runnable, int messageRes) {
        // When subscribed, the runnable runs synchronously on the caller's thread. Otherwise it is
        // dropped and only the event carrying messageRes is posted.
        if (subscribed())
            runnable.run();
        else
            EventSystem.getMainBus().post(new SubscriptionRequiredEvent(messageRes));
    }

    public static boolean subscribed() {
        return PlusPackageManager.get().getSubscription().isSubscribed();
    }

    /**
     * Has no order id, interval or expiry, so getValidUntil returns null for it.
     */
    public static Subscription test() {
        Subscription subscription = new Subscription();
        subscription.setStatus(Status.SUBSCRIBED);
        subscription.setOrigin(Origin.DEV_OPTIONS);
        return subscription;
    }

    public static Subscription unsubscribed() {
        return new Subscription();
    }

    public Subscription() {
        // The other fields stay null, so an unsubscribed instance has no origin, order id,
        // interval or expiry.
        this.status = Status.NOT_SUBSCRIBED;
    }

    public Interval getInterval() {
        return interval;
    }

    public String getOrderId() {
        return orderId;
    }

    public Origin getOrigin() {
        return origin;
    }

    public Status getStatus() {
        return status;
    }

    public DateTime getValidUntil() {
        // A stored date D is parsed as "D 00:00:00", the start of that day. Returns null when no
        // expiry was set, as for Play Store and test subscriptions.
        return validUntil != null ? TimeParser.get().dateTime(validUntil + " 00:00:00") : null;
    }

    public boolean hasValidUntil() {
        return validUntil != null;
    }

    @Override
    public int hashCode() {
        // Combines all five fields.
        return Objects.hash(status, origin, interval, orderId, validUntil);
    }

    public boolean isCancelled() {
        return status == Status.CANCELLED;
    }

    public boolean isSubscribed() {
        return status == Status.SUBSCRIBED;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }
}
