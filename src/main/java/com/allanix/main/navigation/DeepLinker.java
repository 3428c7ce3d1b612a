package com.allanix.main.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.allanix.main.app.FeatureManager;
import com.allanix.main.app.MainActivity;
import com.allanix.main.notification.AlarmPush;
import com.allanix.main.notification.NotificationBuilder;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyListener;
import com.galdato.serenity4.notification.Notifier;

import org.parceler.Parcels;

public class DeepLinker {

    public static DeepLinker get() {
        return new DeepLinker();
    }

    protected void fromNotification(MainActivity activity) {
        Intent intent = activity.getIntent();
        Notifier notifier = new Notifier(activity);

        if (notifier.isNotificationIntent(intent)) {
            notifier.getNotificationData(intent);
            Bundle bundle = notifier.getNotificationArguments(intent);
            DeepLinkNavigator navigator = DeepLinkNavigator.get();

            // Handle different notification ids!
            int notificationType = notifier.getNotificationId(intent);

            // Price alarm notification opened
            if (notificationType == NotificationBuilder.PRICE_ALARM_NOTIFICATION) {
                openTab(activity, TabBar.WATCHLIST, () -> {
                    // Runs only once the watchlist tab is ready, so the bundle is read then rather
                    // than when the intent arrives.
                    AlarmPush priceAlarm = Parcels.unwrap(bundle.getParcelable("priceAlarm"));

                    navigator.openPriceAlarm(activity, priceAlarm);
                });
            }

            // Remove data to avoid executing multiple times
            notifier.removeNotificationId(intent);
        }
    }

    protected void fromShortcut(MainActivity activity) {
        Intent intent = activity.getIntent();

        // App shortcuts come in as intent info!
        if (intent != null && intent.hasExtra("tab")) {
            int tab = intent.getIntExtra("tab", 0);
            String target = intent.getStringExtra("target");

            // Remove data to avoid executing multiple times
            intent.removeExtra("tab");
            intent.removeExtra("target");

            openTab(activity, tab, target);
        }
    }

    /**
     * Maybe navigate if valid data was found in the intent.
     */
    public void navigate(MainActivity activity) {
        // Notification links are checked first. Both checks always run, so an intent carrying both
        // kinds schedules two tab openings.
        fromNotification(activity);
        fromShortcut(activity);
    }

    /**
     * With selectTabsInDeepLinks off, deep links never switch tabs. The listener still runs only
     * once the tab bar reports readiness.
     */
    protected void openTab(MainActivity activity, int tab, ReadyListener listener) {
        TabBar tabBar = (TabBar) activity.getTabBar();

        // Always wait until tab loaded! If the feature
        // is enabled, select the requested tab first.
        if (FeatureManager.selectTabsInDeepLinks) {
            // The tab is selected only after it is ready, and the listener runs after that
            // selection.
            tabBar.whenTabReady(tab, () -> {
                tabBar.selectTab(tab);
                listener.onTabReady();
            });
        }

        // Otherwise, keep previously open tab.
        else {
            // The tab argument is not passed on here.
            tabBar.whenTabReady(listener);
        }
    }

    protected void openTab(MainActivity activity, int tab, String fragmentTarget) {
        openTab(activity, tab, () -> {
            // Stub...
        });
    }
}
