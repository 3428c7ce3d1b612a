/*
 * Helpers for subclasses that make notification ids and click PendingIntents. Each PendingIntent
 * opens an activity and carries the id, plus optional extras under the keys Notifier reads back.
 */
package com.galdato.serenity4.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Random;

public class NotificationBuilder {

    protected int createId() {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // Two calls in the same millisecond give the same id. An id of 0 would make
        // Notifier.isNotificationIntent report false.
        return (int) System.currentTimeMillis();
    }

    protected PendingIntent createPendingIntent(Context context, Class<? extends Activity> target, int notificationId) {
        Intent clickIntent = new Intent(context, target);
        clickIntent.putExtra("notificationId", notificationId);

        return PendingIntent
          .getActivity(context, new Random().nextInt(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent createPendingIntent(Context context, Class<? extends Activity> target, int notificationId, Bundle arguments) {
        Intent clickIntent = new Intent(context, target);
        clickIntent.putExtra("notificationId", notificationId);
        // The "notificationArguments" key must match Notifier.getNotificationArguments.
        clickIntent.putExtra("notificationArguments", arguments);

        return PendingIntent
          .getActivity(context, new Random().nextInt(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent createPendingIntent(Context context, Class<? extends Activity> target, int notificationId, String data) {
        Intent clickIntent = new Intent(context, target);
        clickIntent.putExtra("notificationId", notificationId);
        // The "notificationData" key must match Notifier.getNotificationData.
        clickIntent.putExtra("notificationData", data);

        return PendingIntent
          .getActivity(context, new Random().nextInt(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
