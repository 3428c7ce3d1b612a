/*
 * Posts and cancels notifications through NotificationManagerCompat, and reads back the
 * click-intent extras that NotificationBuilder writes. A notification is identified by the pair of
 * tag and id.
 */
package com.galdato.serenity4.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

public class Notifier {

    Context context;

    public Notifier(Context context) {
        // Keeping the application context means an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public static Notifier with(Context context) {
        return new Notifier(context);
    }

    public void cancel(int id) {
        // A null tag targets the untagged notification with this id.
        cancel(null, id);
    }

    public void cancel(int tagId, int id) {
        // The int tag becomes a string, so tag 7 cancels tag "7". The notification must have been
        // posted with that same string tag.
        cancel(String.valueOf(tagId), id);
    }

    public void cancel(String tag, int id) {
        NotificationManagerCompat.from(context).cancel(tag, id);
    }

    public Bundle getNotificationArguments(Intent intent) {
        return intent != null ? intent.getBundleExtra("notificationArguments") : null;
    }

    public String getNotificationData(Intent intent) {
        return intent != null ? intent.getStringExtra("notificationData") : null;
    }

    public int getNotificationId(Intent intent) {
        // Returns 0 both for a null intent and for a missing extra.
        return intent != null ? intent.getIntExtra("notificationId", 0) : 0;
    }

    public boolean isNotificationIntent(Intent intent) {
        // An id of 0 is indistinguishable from "not a notification intent".
        return getNotificationId(intent) != 0;
    }

    public boolean isNotificationIntent(Intent intent, int notificationId) {
        return getNotificationId(intent) == notificationId;
    }

    public void notify(Notification notification) {
        // A null notification is ignored. Building the native notification here loads its images
        // on the calling thread.
        if (notification != null) {
            NotificationManagerCompat
              .from(context)
              .notify(
                notification.getTag(),
                notification.getId(),
                notification.getNativeNotification(context)
              );
        }
    }

    public void removeNotificationData(Intent intent) {
        // Unlike the getters, these removal methods need a non-null intent.
        intent.removeExtra("notificationData");
        intent.removeExtra("notificationArguments");
    }

    public void removeNotificationId(Intent intent) {
        intent.removeExtra("notificationId");
    }
}
