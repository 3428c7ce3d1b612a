/*
 * Checks the price alarm notification path. The Price alarms channel plays the app's alarm_sound
 * resource. After an item is watched with an alarm and its price drops to 9.99, a push posts a
 * notification with the item title, the new price and a picture. Opening that notification shows
 * the item's watchlist screen.
 */
package com.allanix.main.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.allanix.main.RunningApp;
import com.allanix.main.chart.ChartTest;

import org.junit.Test;

public class MessagingServiceTest extends RunningApp {

    @Test
    public void aPriceAlarmPushIsNotifiedAndItsTapOpensTheItem() throws Exception {
        NotificationChannel channel = ((NotificationManager) phone.activity().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("Price alarms");
        // The sound URI is built from the raw resource id; the next line proves that id names
        // alarm_sound.
        assertEquals("android.resource://com.allanix.main/" + 0x7f110001, String.valueOf(channel.getSound()));
        assertEquals("alarm_sound", phone.activity().getResources().getResourceEntryName(0x7f110001));

        phone.act("token alarm-token");
        ChartTest.watchWithAlarmAndPriceDrop(phone, "15");
        String screen = phone.act("push");
        assertTrue(screen, screen.contains("notification 1 [Price alarms] Test coffee grinder | The price dropped to €9.99. (picture)"));
        phone.act("tap Search");
        screen = phone.act("note 1");
        assertTrue(screen, screen.contains("[title] Watchlist item") && screen.contains("[item_title] Test coffee grinder"));
    }
}
