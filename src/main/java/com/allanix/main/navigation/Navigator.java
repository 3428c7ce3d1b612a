/*
 * Opens app screens by building each screen's fragment and handing it to the inherited
 * animateReplace on the given fragment manager. Most methods differ only in the fragment they
 * create. The watchlist item path also registers a result target for the new fragment before
 * showing it.
 */
package com.allanix.main.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.allanix.main.chart.ChartFragment;
import com.allanix.main.datasaving.DataSavingFragment;
import com.allanix.main.developer.DeveloperFragment;
import com.allanix.main.plus.interstitial.PlusPackageCancelledInterstitial;
import com.allanix.main.plus.purchase.PlusPackageRenewFragment;
import com.allanix.main.plus.question.PlusQuestionFragment;
import com.allanix.main.settings.SettingsFragment;
import com.allanix.main.settings.legal.Legal;
import com.allanix.main.settings.legal.LegalFragment;
import com.allanix.main.settings.theme.ThemeSettingsFragment;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.WatchlistItemFragment;
import com.allanix.main.watchlist.sync.WatchlistSyncFragment;
import com.galdato.serenity4.app.fragment.ResultNotifier;

public class Navigator extends com.galdato.serenity4.navigation.Navigator {

    /**
     * Returns a new instance on every call; the class keeps no state, so instances are
     * interchangeable.
     */
    public static Navigator get() {
        return new Navigator();
    }

    /**
     * The chart fragment is built from the watchlist item id alone, not from a product object.
     */
    public void openChart(FragmentManager fragmentManager, int watchlistItemId) {
        animateReplace(fragmentManager, ChartFragment.newInstance(watchlistItemId));
    }

    public void openDataSavingSettings(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new DataSavingFragment());
    }

    public void openDeveloperOptions(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new DeveloperFragment());
    }

    /**
     * The legal type is passed to the fragment factory, so one fragment class serves every legal
     * page.
     */
    public void openLegal(FragmentManager fragmentManager, Legal.Type type) {
        animateReplace(fragmentManager, LegalFragment.newInstance(type));
    }

    public void openPlusPackageCancelled(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new PlusPackageCancelledInterstitial());
    }

    public void openPlusPackageRenewal(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new PlusPackageRenewFragment());
    }

    public void openPlusQuestionList(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new PlusQuestionFragment());
    }

    public void openSettings(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new SettingsFragment());
    }

    public void openThemeSettings(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new ThemeSettingsFragment());
    }

    public void openWatchlistItem(FragmentManager fragmentManager, Product product) {
        // Delegates with a null target fragment.
        openWatchlistItem(fragmentManager, product, null);
    }

    /**
     * target is the fragment registered to receive results from the item fragment;
     * DeepLinkNavigator passes the active tab fragment here.
     */
    public void openWatchlistItem(FragmentManager fragmentManager, Product product, Fragment target) {
        WatchlistItemFragment watchlistItemFragment = WatchlistItemFragment.newInstance(product);

        // Registers the target against the new fragment before it is handed to the fragment
        // manager.
        ResultNotifier.register(target, watchlistItemFragment);
        animateReplace(fragmentManager, watchlistItemFragment);
    }

    public void openWatchlistSync(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new WatchlistSyncFragment());
    }

}
