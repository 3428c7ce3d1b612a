/*
 * Opens the watchlist item for a price alarm on top of the activity's active tab fragment, which
 * becomes the result target.
 */
package com.allanix.main.navigation;

import com.allanix.main.notification.AlarmPush;
import com.galdato.serenity4.app.activity.SerenityActivity;

public class DeepLinkNavigator extends Navigator {

    public static DeepLinkNavigator get() {
        return new DeepLinkNavigator();
    }

    public void openPriceAlarm(SerenityActivity activity, AlarmPush priceAlarm) {
        // A null alarm leaves navigation unchanged.
        if (priceAlarm != null) {
            openWatchlistItem(getFragmentManager(activity), priceAlarm, activity.getTabBar().getActiveFragment());
        }
    }

}
