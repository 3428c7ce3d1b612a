/*
 * Follows a subscriber from purchase to lapse. A purchase built from JSON is handed to
 * PlusPackageManager with an OK result. The app then thanks the user and reports a MONTHLY plan
 * with its order id to the API. The Plus screen shows the subscriber state and nine questions. An
 * empty purchase list afterwards offers renewal and a new watchlist, and creating one clears the
 * offer and leaves Subscription neither subscribed nor cancelled.
 */
package com.allanix.main.plus.subscription;

import static com.allanix.main.plus.PlusTest.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.allanix.main.RunningApp;
import com.allanix.main.plus.PlusPackageManager;
import com.allanix.main.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;

import java.util.Collections;

/** The paid paths: the purchases here are made by this test alone, handed to the app as the billing library would. */
public class SubscriptionTest extends RunningApp {
    /**
     * Successful billing result shared by both purchase hand-offs below.
     */
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    @Test
    public void aSubscriberIsThankedAsksQuestionsAndWhenItLapsesRenewsOrStartsANewWatchlist() throws Exception {
        // Waiting over 10 s keeps the plan report that follows the purchase from being skipped by
        // that limit.
        Thread.sleep(10500); // the app tells the API its plan at most every 10 s
        // The productId is the monthly product, which the plan below reports as MONTHLY; orderId
        // comes back unchanged as the plan's orderId.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.0001\",\"packageName\":\"com.allanix.main\",\"productId\":\"dexter_plus_package_monthly\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "signature");
        PlusPackageManager.get().onPurchasesReceived(OK, Collections.singletonList(purchase));
        String screen = phone.act("wait 1");
        assertTrue(screen, screen.contains("Thank you for getting Plus!"));
        assertEquals("1", plan().get("hasPlusPackage"));
        assertEquals("MONTHLY", plan().get("subscriptionModel"));
        assertEquals("GPA.0001", plan().get("orderId"));

        phone.act("tap OK");
        screen = phone.act("tap Plus");
        assertTrue(screen, screen.contains("You have Plus") && !screen.contains("[monthly_button]"));
        screen = phone.act("tap question_button");
        assertTrue(screen, screen.contains("Questions and answers"));
        assertEquals(9, ((ViewGroup) phone.activity().findViewById(R.id.question_group)).getChildCount());
        screen = phone.act("tap How do I cancel Plus?");
        assertTrue(screen, screen.contains("You can cancel your subscription at any time"));

        // An OK result with no purchases is taken by the app as the subscription having lapsed,
        // which brings up the renewal and new-watchlist offers.
        PlusPackageManager.get().onPurchasesReceived(OK, Collections.emptyList());
        screen = phone.act("wait 1");
        assertTrue(screen, screen.contains("[renewal_button]") && screen.contains("[create_watchlist_link]"));
        phone.act("open");
        phone.act("open");
        screen = phone.act("tap renewal_button");
        assertTrue(screen, screen.contains("Renew Plus") && screen.contains("[monthly_button]"));
        screen = phone.act("back");
        assertTrue(screen, screen.contains("[create_watchlist_link]"));
        screen = phone.act("tap Create new watchlist");
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("Your current watchlist will be left behind"));
        screen = phone.act("tap Yes");
        assertTrue(screen, screen.contains("A new watchlist has been created."));
        screen = phone.act("tap OK");
        assertFalse(screen, screen.contains("[create_watchlist_link]"));
        // After the new watchlist is created, neither subscription state is still set.
        assertFalse(Subscription.subscribed() || Subscription.cancelled());
    }
}
