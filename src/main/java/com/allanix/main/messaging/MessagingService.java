package com.allanix.main.messaging;

import android.annotation.SuppressLint;
import android.content.Context;

import com.allanix.main.alarm.AlarmListLiveData;
import com.allanix.main.network.Api;
import com.allanix.main.notification.AlarmPush;
import com.allanix.main.notification.NotificationBuilder;
import com.allanix.main.notification.NotificationChannelBuilder;
import com.google.firebase.messaging.RemoteMessage;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.notification.Notifier;

/**
 * Suppresses the lint check for a missing token refresh override; this class sends tokens to the
 * backend through sendTokenToApi.
 */
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MessagingService extends com.galdato.serenity4.messaging.MessagingService {

    public static MessagingService get() {
        return new MessagingService();
    }

    @Override
    protected void createNotificationChannels(Context context) {
        NotificationChannelBuilder.with(context).build();
    }

    /**
     * Reads the alarm push carried in the "product" data field of the message, marks the alarm
     * list for an update and shows a notification for the alarm. The alarm time is taken from
     * the time the message was sent.
     */
    protected void onAlarmPushReceived(RemoteMessage remoteMessage) {
        // Stays null when the "product" field is absent or parsing fails, and then no notification
        // is shown.
        AlarmPush push = null;

        // Parse the alarm push from the message data
        try {
            String productString = remoteMessage.getData().get("product");

            if (productString != null) {
                push = Api.json.adapter(AlarmPush.class).fromJson(productString);
            }
        }

        catch (Exception e) {
            // Parse errors are only logged. getMessage can be null, hence the fixed fallback text.
            LogStore.e("MessagingService", e.getMessage() != null ? e.getMessage() : "Unable to read data from alarm push message");
        }

        if (push != null) {
            String priceString = CurrencyConverter.get().format(push.getPrice(), push.getCountry().getCurrency(), 2);

            LogStore.d("MessagingService", "Price alarm: " + push.getTitle() + " dropped to " + priceString);

            // Inform the alarm list that it has to be reloaded
            AlarmListLiveData.getInstance().needsUpdate();

            // Use the time the message was sent as the alarm time
            push.setTime(TimeConverter.get().raw(remoteMessage.getSentTime()));

            // setTime has already run, so the push reaches the builder with the sent time set.
            Notification notification = NotificationBuilder.with(getContext()).buildNotification(push);

            // Show the notification
            Notifier.with(getContext()).notify(notification);
        }
    }

    // Alarm messages are handled in addition to the default message handling
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Default handling runs first for every message. Only messages whose notificationType
        // equals "product" also take the alarm path.
        super.onMessageReceived(remoteMessage);

        String type = remoteMessage.getData().get("notificationType");

        // A missing notificationType leaves type null, and the null check keeps such messages on
        // the default path.
        if (type != null && type.equals("product")) {
            onAlarmPushReceived(remoteMessage);
        }
    }

    @Override
    protected void sendTokenToApi(Context context, String token) {
        NetworkLoader loader = new NetworkLoader();

        loader.loadFromNetwork(
            Api.dexter.registerPushToken(token),
            loader.onSuccess(response -> {
                if (response.getStatus().isSuccess()) {
                    onTokenRegistered();
                }

                else {
                    // Builds text such as "Token rejected (Code 3)" from the failed status.
                    onTokenRegistrationError(response.getStatus().getErrorMessage() + " (Code " + response.getStatus().getErrorCode() + ")");
                }
            })
        );
    }

}
