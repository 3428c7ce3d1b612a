/*
 * Works out the user's plus package subscription from three sources: Google Play purchases, the
 * validity date in the server watchlist, and a testing switch. The result is kept in Cache under
 * plusPackage.subscription. checkSubscription asks BillingService for subscriptions, and the
 * answer arrives in onPurchasesReceived, which hands its result to setSubscription.
 * setSubscription compares the result with the stored value, posts change and cancellation events
 * on the main bus, and may report the state to the server through updateApi. All state lives in
 * Cache, so get hands out a new instance on each call.
 */
package com.allanix.main.plus;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.allanix.main.network.Api;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionCancelledEvent;
import com.allanix.main.plus.subscription.SubscriptionChangedEvent;
import com.allanix.main.watchlist.Watchlist;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.billing.BillingService;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.network.SimpleNetworkClient;

import java.util.List;

public class PlusPackageManager implements BillingService.PurchasesReceivedListener {
    public static final int PLAY_STORE_CHECK_DELAY = 1000;

    /**
     * Get plus package manager
     * @return plus package manager
     */
    public static PlusPackageManager get() {
        return new PlusPackageManager();
    }

    public void checkSubscription() {
        // Queries billing after PLAY_STORE_CHECK_DELAY through Application.runDelayed; the answer
        // comes back to onPurchasesReceived on this instance.
        Application.runDelayed(() ->
            BillingService.getInstance().getSubscriptions(this),
        PLAY_STORE_CHECK_DELAY);
    }

    public Subscription getSubscription() {
        return Cache.get("plusPackage.subscription", new Subscription());
    }

    protected String getValidUntilFromApi() {
        Watchlist watchlist = WatchlistLiveData.getInstance().getValue();
        // Null when no watchlist is loaded yet, which leaves the Play Store result in place.
        return watchlist != null ? watchlist.getPlusPackageValidUntil() : null;
    }

    protected boolean hasUpdatedApi() {
        // Defaults to true when nothing is stored, so updateApi runs only while the key holds
        // false.
        return Cache.getBoolean("PlusPackageManager.hasUpdatedApi", true);
    }

    public boolean isPlusPackageEnabledForTesting() {
        return Cache.getBoolean("plusPackage.testEnabled");
    }

    @Override
    public void onPurchasesReceived(BillingResult billingResult, List<Purchase> purchases) {
        Subscription subscription = new Subscription();
        // response code 0: OK
        if(billingResult.getResponseCode() == 0 && purchases != null) {
            for(Purchase purchase : purchases) {
                // purchase state 1: purchased
                if(purchase.getPurchaseState() == 1) {
                    // Only the first SKU decides the interval: a name containing "monthly" gives
                    // MONTHLY, and every other name gives YEARLY.
                    Subscription.Interval interval = purchase.getSkus().get(0).contains("monthly") ? Subscription.Interval.MONTHLY : Subscription.Interval.YEARLY;
                    subscription = Subscription.fromPlayStore(purchase.getOrderId(), interval);

                    if (!purchase.isAcknowledged())
                    {
                        BillingService.getInstance()
                                .acknowledgePurchase(purchase, result -> {});
                    }
                    // Only the first purchased item counts; later purchases are neither used nor
                    // acknowledged.
                    break;
                }
            }

            String validityDate = getValidUntilFromApi();
            // A server validity date overrides the Play Store result, and the testing switch then
            // overrides both.
            if(validityDate != null) {
                subscription = Subscription.fromApi(validityDate);
            }

            setSubscription(isPlusPackageEnabledForTesting() ? Subscription.test() : subscription, true);
        } else {
            // When the billing query fails, only the server date and the testing switch can set a
            // subscription.
            String validityDate = getValidUntilFromApi();
            if(validityDate != null) {
                subscription = Subscription.fromApi(validityDate);
            }

            setSubscription(isPlusPackageEnabledForTesting() ? Subscription.test() : subscription, true);
        }
    }

    /**
     * Set that there is no subscription for this user
     */
    public void setHasNoSubscription() {
        // Passes updateApi false, so a previously active subscription is stored as a plain default
        // instead of being marked cancelled.
        setSubscription(new Subscription(), false);
    }

    protected void setHasUpdatedApi() {
        Cache.put("PlusPackageManager.hasUpdatedApi", true, 10);
    }

    /**
     * Set plus package enabled for testing
     * @param enabled false/true
     */
    public void setPlusPackageEnabledForTesting(boolean enabled) {
        Cache.put("plusPackage.testEnabled", enabled);
        LogStore.d("PlusPackageManager", "Plus package " + (enabled ? "enabled" : "disabled") + " for testing");
        setSubscription(enabled ? Subscription.test() : Subscription.unsubscribed(), true);
    }

    /**
     * Set subscription for user
     * @param subscription subscription to store
     * @param updateApi whether a lost subscription is marked as cancelled
     */
    public void setSubscription(Subscription subscription, boolean updateApi)
    {
        Subscription old = getSubscription();
        boolean hadSubscription = old.isSubscribed() || old.isCancelled();
        // Example: the stored subscription reports isSubscribed, the new one does not, and
        // updateApi is true. The caller's object is then set to CANCELLED before it is stored, and
        // the cancel event below is posted.
        if(updateApi && hadSubscription && !subscription.isSubscribed()) {
            subscription.setStatus(Subscription.Status.CANCELLED);
        }

        Cache.put("plusPackage.subscription", subscription);

        if(old.getStatus() != subscription.getStatus()) {
            LogStore.i("PlusPackageManager", "Subscription status has changed to " + subscription.getStatus().name());
            EventSystem.getMainBus().post(new SubscriptionChangedEvent(subscription));
        }

        if(!hasUpdatedApi()) {
            updateApi(subscription);
        }

        // Posted on every call that stores a cancelled subscription, even when the stored one was
        // already cancelled.
        if(subscription.isCancelled()) {
            EventSystem.getMainBus().post(new SubscriptionCancelledEvent());
        }
    }

    protected void updateApi(Subscription subscription) {
        // Only an active Play Store subscription is registered with its interval and order id; any
        // other state, including server or test subscriptions, registers 0.
        if(subscription.isSubscribed() && subscription.getOrigin() == Subscription.Origin.PLAY_STORE) {
            SimpleNetworkClient.get().call(Api.dexter.registerPlusPackage(1, subscription.getInterval().name(), subscription.getOrderId()));
        } else {
            SimpleNetworkClient.get().call(Api.dexter.registerPlusPackage(0));
        }
        setHasUpdatedApi();
    }
}
