/*
 * Holds the result of one Play Store query for the two Plus package subscriptions. On success it
 * carries the store details of the monthly and yearly products; on failure it carries an error
 * code. PlayStoreDetailsLiveData fills one instance per response and caches it.
 */
package com.allanix.main.plus.store;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayStoreDetails {

    public static final String PLUS_PACKAGE_MONTHLY = "dexter_plus_package_monthly";
    public static final String PLUS_PACKAGE_YEARLY = "dexter_plus_package_yearly";

    /**
     * Billing response code. 0 means no error and is the default, so details built from a
     * successful response report no error.
     */
    int errorCode;

    SkuDetails monthlySubscription;
    SkuDetails yearlySubscription;

    /**
     * Returns a new list on each call, holding the monthly and then the yearly product id used for
     * the query.
     */
    public static List<String> getPlusPackageSkuList() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PLUS_PACKAGE_MONTHLY);
        skuList.add(PLUS_PACKAGE_YEARLY);
        return skuList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public SkuDetails getMonthlySubscription() {
        return monthlySubscription;
    }

    public SkuDetails getYearlySubscription() {
        return yearlySubscription;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(monthlySubscription, yearlySubscription, errorCode);
    }

    /**
     * Both products must be present, so an instance that carries only an error code is never
     * valid.
     */
    public boolean isValid() {
        return monthlySubscription != null && yearlySubscription != null;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMonthlySubscription(SkuDetails monthlySubscription) {
        this.monthlySubscription = monthlySubscription;
    }

    public void setYearlySubscription(SkuDetails yearlySubscription) {
        this.yearlySubscription = yearlySubscription;
    }
}
