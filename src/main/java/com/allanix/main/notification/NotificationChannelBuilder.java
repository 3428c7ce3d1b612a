/*
 * Describes the price alarm notification channel and registers it with the system. The channel has
 * high importance and a bundled alarm sound. NotificationBuilder reads the same descriptor through
 * getPriceAlarmChannel, while build registers it.
 */
package com.allanix.main.notification;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.allanix.main.R;
import com.galdato.serenity4.notification.NotificationChannel;

public class NotificationChannelBuilder {

    Context context;

    public NotificationChannelBuilder(Context context) {
        // Keeps the application context so the builder does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static NotificationChannelBuilder with(Context context) {
        return new NotificationChannelBuilder(context);
    }

    public void build() {
        // Channels exist only from Android 8.0 (API 26), so earlier versions skip registration.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(getPriceAlarmChannel().getNativeChannel(context));
            }
        }
    }

    public NotificationChannel getPriceAlarmChannel() {
        // The same string resource serves as both the channel id and its visible name.
        String id = context.getString(R.string.notification_channel_price_alarms);
        NotificationChannel notificationChannel = new NotificationChannel(id, id, android.app.NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.alarm_sound));
        return notificationChannel;
    }
}
