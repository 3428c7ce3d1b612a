/*
 * Wraps one Play Billing client behind a static singleton: init builds it, and getInstance returns
 * it or null until init runs. Every operation goes through whenReady, which hands the client to a
 * ReadyListener at once when connected or starts a connection first, and sends setup failures to a
 * BillingErrorListener. A purchase takes two steps, fetching sku details and then launching the
 * billing flow. Purchase results arrive through the PurchasesReceivedListener given at
 * construction, and non-zero results are passed to logError along the way.
 */
package com.galdato.serenity4.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingService
{
    /**
     * These match the library's product type strings for one-time products and subscriptions, as
     * passed to queryPurchases and SkuDetailsParams.
     */
    public static final String IN_APP = "inapp";
    public static final String SUBSCRIPTIONS = "subs";
    /**
     * Delay handed to Application.runDelayed before retrying a connection attempt whose setup
     * returned code 5.
     */
    public static final int POSTPONED_CONNECT_DELAY = 1000;
    
    static BillingService instance;

    BillingClient billingClient;
    BillingErrorHandler billingErrorHandler = BillingErrorHandler.get();


    protected BillingService(Context context, PurchasesReceivedListener purchasesReceivedListener)
    {
        setListener(context, purchasesReceivedListener);
    }


    public static BillingService getInstance()
    {
        return instance;
    }


    public static BillingService init(Context context, PurchasesReceivedListener purchasesReceivedListener)
    {
        instance = new BillingService(context, purchasesReceivedListener);
        return instance;
    }


    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener)
    {
        // Adapts connection failures to the acknowledge callback, so the caller hears about them
        // through the same listener as a completed acknowledgement.
        BillingErrorListener billingErrorListener = responseCode -> listener.onAcknowledgePurchaseResponse(responseCode);

        whenReady(receivedBillingClient ->
        {
            LogStore.d("BillingService", "Acknowledge purchase of \"" + purchase.getSkus() + "\"");
            
            AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
            params.setPurchaseToken(purchase.getPurchaseToken());

            AcknowledgePurchaseResponseListener innerListener = responseCode ->
            {
                logError(responseCode);
                listener.onAcknowledgePurchaseResponse(responseCode);
            };

            receivedBillingClient.acknowledgePurchase(params.build(), innerListener);
        }, billingErrorListener);
    }


    public void checkPurchase(String id, String productType, PurchaseCheckListener listener, boolean acknowledge)
    {
        // Response 0 means the query succeeded, and only then is the list searched; otherwise the
        // caller gets onCheckError and no result.
        PurchasesReceivedListener purchasesReceivedListener = (responseCode, purchases) ->
        {
            if (responseCode.getResponseCode() == 0)
                listener.onCheckResult(id, hasPurchased(id, purchases, acknowledge));
            else
                listener.onCheckError(responseCode);
        };

        getPurchases(productType, purchasesReceivedListener);
    }


    /**
     * Starts an asynchronous connection. A setup result of 0 passes the billingClient field to the
     * ready listener; any other result goes to onConnectionError.
     */
    protected void connect(ReadyListener readyListener, BillingErrorListener errorListener)
    {
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult responseCode)
            {
                if (responseCode.getResponseCode() == 0)
                    readyListener.onBillingClientReady(billingClient);
                else
                    onConnectionError(responseCode, readyListener, errorListener);
            }


            @Override
            public void onBillingServiceDisconnected()
            {
            }
        };

        billingClient.startConnection(billingClientStateListener);
    }


    public void disconnect()
    {
        // Ending the connection is skipped when the client is missing or not connected.
        if (billingClient != null && billingClient.isReady())
            billingClient.endConnection();
    }


    public void getInAppPurchases(PurchasesReceivedListener listener)
    {
        getPurchases(IN_APP, listener);
    }


    public void getPurchases(String productType, PurchasesReceivedListener listener)
    {
        ReadyListener whenReadyRunnable = receivedBillingClient ->
        {
            // queryPurchases returns its result directly, so the listener runs inside the ready
            // callback.
            Purchase.PurchasesResult result = receivedBillingClient.queryPurchases(productType);
            logError(result.getBillingResult());

            listener.onPurchasesReceived(result.getBillingResult(), result.getPurchasesList());
        };

        BillingErrorListener billingErrorRunnable = billingResult ->
        {
            // A connection failure reports the setup result with a null list, which
            // hasPurchasedAtLeastOne treats as no purchase.
            listener.onPurchasesReceived(billingResult, null);
        };

        whenReady(whenReadyRunnable, billingErrorRunnable);
    }


    public void getSkuDetails(String id, String productType, SkuDetailsResponseListener listener)
    {
        // Wraps the single id in a one-element list so the list query can be reused.
        List<String> skuList = new ArrayList<>();
        skuList.add(id);

        getSkuListDetails(skuList, productType, listener);
    }


    public void getSkuListDetails(List<String> skuList, String productType, SkuDetailsResponseListener listener)
    {
        whenReady(receivedBillingClient ->
        {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType(productType);

            SkuDetailsResponseListener innerListener = (responseCode, list) ->
            {
                logError(responseCode);
                listener.onSkuDetailsResponse(responseCode, list);
            };
            
            receivedBillingClient.querySkuDetailsAsync(params.build(), innerListener);
        }, responseCode ->
        {
            // Setup failures reach the caller as a details response with a null list.
            listener.onSkuDetailsResponse(responseCode, null);
        });
    }


    public void getSubscriptions(PurchasesReceivedListener listener)
    {
        getPurchases(SUBSCRIPTIONS, listener);
    }


    /**
     * Checks a single id by delegating with a one-element list; acknowledge has the same effect as
     * in hasPurchasedAtLeastOne.
     */
    public boolean hasPurchased(String id, List<Purchase> result, boolean acknowledge)
    {
        List<String> skuList = new ArrayList<>();
        skuList.add(id);

        return hasPurchasedAtLeastOne(skuList, result, acknowledge);
    }


    /**
     * Returns true if any purchase in state 1 shares at least one sku with skuList; for example,
     * skuList [a] matches a purchase with skus [a, b]. The loop does not stop at the first match,
     * so with acknowledge set, every matching unacknowledged purchase gets an acknowledgement
     * request whose result is ignored. A null list returns false.
     */
    public boolean hasPurchasedAtLeastOne(List<String> skuList, List<Purchase> purchases, boolean acknowledge)
    {
        boolean result = false;

        if (purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                // Purchase state 1 means purchased
                if (!Collections.disjoint(skuList, purchase.getSkus()) && purchase.getPurchaseState() == 1)
                {
                    if (!purchase.isAcknowledged() && acknowledge)
                        acknowledgePurchase(purchase, responseCode -> {});
                    
                    result = true;
                }
            }
        }

        return result;
    }


    protected void logError(BillingResult responseCode)
    {
        if (responseCode.getResponseCode() != 0)
        {
            String errorMessage;

            // The library's debug message is preferred; the fixed technical text is used only when
            // the debug message is null or empty.
            if (responseCode.getDebugMessage() != null && responseCode.getDebugMessage().length() > 0)
                errorMessage = responseCode.getDebugMessage();
            else
                errorMessage = billingErrorHandler.getTechnicalMessage(responseCode.getResponseCode());
            
            // For example, code 7 with an empty debug message is logged as an error reading:
            // Requested item is already owned by the user (Code 7).
            errorMessage += " (Code " + responseCode.getResponseCode() + ")";

            // A user cancellation is only logged as debug output
            if (responseCode.getResponseCode() == 1)
                LogStore.d("BillingService", errorMessage);
            else
                LogStore.e("BillingService", errorMessage);                    
        }
    }


    /**
     * Code 5 is neither logged nor reported. The whole whenReady step is retried after the delay,
     * and again each time setup returns 5, so the listeners are called only once a different
     * result arrives.
     */
    protected void onConnectionError(BillingResult responseCode, ReadyListener readyListener, BillingErrorListener errorListener)
    {
        if (responseCode.getResponseCode() == 5)
            postpone(readyListener, errorListener);
        else
        {
            logError(responseCode);
            errorListener.onBillingError(responseCode);
        }
    }


    protected void postpone(ReadyListener readyListener, BillingErrorListener errorListener)
    {
        Application.runDelayed(() ->
        {
            // Retrying through whenReady rather than connect uses the client directly if it became
            // ready in the meantime.
            whenReady(readyListener, errorListener);
        }, POSTPONED_CONNECT_DELAY);
    }


    protected SkuDetailsResponseListener proceedWithPurchase(Activity activity, BillingErrorListener billingErrorListener)
    {
        // Response 0 leads to the billing flow with the first returned details; any other result
        // goes to the error listener without starting a purchase.
        return (responseCode, result) ->
        {
            if (responseCode.getResponseCode() == 0)
            {
                SkuDetails skuDetails = null;
                if (result != null && result.size() > 0)
                    skuDetails = result.get(0);

                purchase(activity, skuDetails, billingErrorListener);
            }
            else
                billingErrorListener.onBillingError(responseCode);
        };
    }


    public void purchase(Activity activity, SkuDetails skuDetails, BillingErrorListener billingErrorListener)
    {
        if (skuDetails != null)
        {
            LogStore.d("BillingService", "Start purchase of \"" + skuDetails.getSku() + "\"");
            
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            
            BillingFlowParams params = builder.build();

            whenReady(receivedBillingClient ->
            {
                // launchBillingFlow only reports whether the flow could start. The purchase
                // outcome arrives later through the PurchasesUpdatedListener built in setListener.
                BillingResult responseCode = receivedBillingClient.launchBillingFlow(activity, params);
                if (responseCode.getResponseCode() != 0)
                {
                    logError(responseCode);
                    billingErrorListener.onBillingError(responseCode);
                }
            }, billingErrorListener);
        }
    }


    /**
     * Chains getSkuDetails, proceedWithPurchase and purchase for a one-time product;
     * purchaseSubscription does the same with the subscription type.
     */
    public void purchaseInApp(Activity activity, String sku, BillingErrorListener billingErrorListener)
    {
        getSkuDetails(sku, IN_APP, proceedWithPurchase(activity, billingErrorListener));
    }


    public void purchaseSubscription(Activity activity, String sku, BillingErrorListener billingErrorListener)
    {
        getSkuDetails(sku, SUBSCRIPTIONS, proceedWithPurchase(activity, billingErrorListener));
    }


    /**
     * Builds a new client and stores it in billingClient, replacing any earlier one. Every
     * purchase update is logged and then forwarded with its list to the given listener.
     */
    public BillingService setListener(Context context, PurchasesReceivedListener listener)
    {
        PurchasesUpdatedListener purchasesUpdatedListener = (responseCode, purchases) ->
        {
            logError(responseCode);
            listener.onPurchasesReceived(responseCode, purchases);
        };

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(purchasesUpdatedListener);
        // The library requires pending purchases to be enabled before build. Such purchases then
        // carry a purchase state other than 1, so hasPurchasedAtLeastOne does not count them.
        builder.enablePendingPurchases();
        billingClient = builder.build();

        return this;
    }


    /**
     * A connected client is used at once; otherwise a connection is started first and the ready
     * listener waits for its setup result.
     */
    protected void whenReady(ReadyListener readyListener, BillingErrorListener errorListener)
    {
        if (billingClient != null)
        {
            if (billingClient.isReady())
                readyListener.onBillingClientReady(billingClient);
            else
                connect(readyListener, errorListener);
        }
    }


    public static interface BillingErrorListener
    {
        public void onBillingError(BillingResult responseCode);
    }


    /**
     * Each check calls exactly one of these: onCheckResult for a successful query or onCheckError
     * with the failing result.
     */
    public static interface PurchaseCheckListener
    {
        public void onCheckError(BillingResult responseCode);

        public void onCheckResult(String id, boolean isPurchased);
    }


    public static interface PurchasesReceivedListener
    {
        public void onPurchasesReceived(BillingResult responseCode, List<Purchase> purchases);
    }


    /**
     * Receives the connected client, which is the same object as the billingClient field.
     */
    public static interface ReadyListener
    {
        public void onBillingClientReady(BillingClient receivedBillingClient);
    }
}
