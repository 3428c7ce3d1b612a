/*
 * Builds the fixed list of Plus features, pairing each icon resource with a localized name and
 * description looked up through the Context held by the builder. Callers create a builder with
 * with() and call getAllFeatures(). The Context must still be usable when the list is built,
 * because every string is read at that point.
 */
package com.allanix.main.plus.feature;

import android.content.Context;

import com.allanix.main.R;

import java.util.ArrayList;
import java.util.List;

public class PlusFeatureBuilder {
    Context context;

    public PlusFeatureBuilder(Context context) {
        this.context = context;
    }

    public static PlusFeatureBuilder with(Context context) {
        return new PlusFeatureBuilder(context);
    }

    /**
     * Returns a new list on each call, so callers may change it freely. It holds eight entries in
     * display order.
     */
    public List<PlusFeature> getAllFeatures() {
        List<PlusFeature> features = new ArrayList<>();
        features.add(PlusFeature.with(R.mipmap.list_dx, getString(R.string.plus_unlimited_items_name), getString(R.string.plus_unlimited_items_description)));
        features.add(PlusFeature.with(R.mipmap.update_dx, getString(R.string.plus_frequent_price_checks_name), getString(R.string.plus_frequent_price_checks_description)));
        features.add(PlusFeature.with(R.mipmap.chart_dx, getString(R.string.plus_price_chart_name), getString(R.string.plus_price_chart_description)));
        features.add(PlusFeature.with(R.mipmap.world_dx, getString(R.string.plus_price_countries_name), getString(R.string.plus_price_countries_description)));
        features.add(PlusFeature.with(R.mipmap.sync_dx, getString(R.string.plus_synchronization_name), getString(R.string.plus_synchronization_description)));
        // Only this entry uses the four-argument form, passing false. The other seven use the
        // three-argument form.
        features.add(PlusFeature.with(R.mipmap.wishlist_dx, getString(R.string.plus_wishlist_import_name), getString(R.string.plus_wishlist_import_description), false));
        features.add(PlusFeature.with(R.mipmap.ads_dx, getString(R.string.plus_ad_free_name), getString(R.string.plus_ad_free_description)));
        features.add(PlusFeature.with(R.mipmap.help_dx, getString(R.string.plus_premium_support_name), getString(R.string.plus_premium_support_description)));
        return features;
    }

    /**
     * Resolves resources against the Context given to the constructor, so a null Context fails
     * here on the first lookup.
     */
    protected String getString(int id) {
        return context.getString(id);
    }
}
