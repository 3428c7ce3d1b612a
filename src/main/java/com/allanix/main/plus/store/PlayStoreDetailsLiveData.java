/*
 * Shares the latest Plus package store details as a single process-wide LiveData. The first
 * getInstance seeds the value from the cache. While the LiveData is observed, the instance is
 * registered for outdated-data updates. Each update queries the billing service for both
 * subscription products unless the cached entry is still up to date. The response either publishes
 * details holding both products or publishes an error-only object, and each published value goes
 * into the cache before it is set on the LiveData.
 */
package com.allanix.main.plus.store;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.allanix.main.cache.CacheManager;
import com.galdato.serenity4.billing.BillingService;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

import java.util.EnumSet;
import java.util.List;

public class PlayStoreDetailsLiveData extends LiveData<PlayStoreDetails> implements Updatable, SkuDetailsResponseListener {

    /**
     * Created lazily by getInstance and never reset.
     */
    static PlayStoreDetailsLiveData instance;

    protected PlayStoreDetailsLiveData() {
        super();
        // Seeds observers with whatever the cache holds for this policy, possibly nothing, before
        // any store query runs.
        loadFromCache();
    }

    public static PlayStoreDetailsLiveData getInstance() {
        if (instance == null)
            instance = new PlayStoreDetailsLiveData();
        return instance;
    }

    /**
     * An error object has no products, so after this hasValidData returns false until a later
     * successful response.
     */
    protected void buildPlayStoreDetails(int errorCode) {
        PlayStoreDetails playStoreDetails = new PlayStoreDetails();
        playStoreDetails.setErrorCode(errorCode);
        updateValue(playStoreDetails);
    }

    /**
     * Products are matched by id, and any other id in the list is ignored. If either product is
     * missing, nothing is published or cached and the previous value stays.
     */
    protected void buildPlayStoreDetails(List<SkuDetails> skuDetailsList) {
        PlayStoreDetails playStoreDetails = new PlayStoreDetails();
        for (SkuDetails skuDetails : skuDetailsList) {
            if (PlayStoreDetails.PLUS_PACKAGE_MONTHLY.equals(skuDetails.getSku()))
                playStoreDetails.setMonthlySubscription(skuDetails);
            if (PlayStoreDetails.PLUS_PACKAGE_YEARLY.equals(skuDetails.getSku()))
                playStoreDetails.setYearlySubscription(skuDetails);
        }
        if (playStoreDetails.isValid())
            updateValue(playStoreDetails);
    }

    public boolean hasValidData() {
        return getValue() != null && getValue().isValid();
    }

    protected void loadFromCache() {
        setValue((PlayStoreDetails) Cache.get(CacheManager.getPlayStoreDetailsPolicy()));
    }

    @Override
    protected void onActive() {
        // Registration lasts only while the LiveData has active observers; onInactive removes it.
        Update.whenOutdated().add(this);
    }

    @Override
    protected void onInactive() {
        Update.whenOutdated().remove(this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        // 0 is the billing library's OK response code
        if (result.getResponseCode() == 0)
            buildPlayStoreDetails(skuDetailsList);
        else
            buildPlayStoreDetails(result.getResponseCode());
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The flags are not used, so the cache policy alone decides whether to query; "subs" asks
        // for subscription products.
        if (!Cache.isUpToDate(CacheManager.getPlayStoreDetailsPolicy()))
            BillingService.getInstance().getSkuListDetails(PlayStoreDetails.getPlusPackageSkuList(), "subs", this);
    }

    /**
     * Caches before publishing. setValue must run on the main thread.
     */
    protected void updateValue(PlayStoreDetails playStoreDetails) {
        Cache.put(CacheManager.getPlayStoreDetailsPolicy(), playStoreDetails);
        setValue(playStoreDetails);
    }
}
