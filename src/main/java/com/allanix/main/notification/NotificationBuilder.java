/*
 * Turns an AlarmPush into a price alarm notification on the channel from
 * NotificationChannelBuilder, showing the push's title, formatted price, image and time. Clicking
 * the notification opens MainActivity, with the push wrapped as a parcel under "priceAlarm".
 */
package com.allanix.main.notification;

import android.content.Context;
import android.os.Bundle;

import com.allanix.main.R;
import com.allanix.main.app.MainActivity;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.notification.Notification;

import org.parceler.Parcels;

public class NotificationBuilder extends com.galdato.serenity4.notification.NotificationBuilder {

    /**
     * Serves both as the notification id and as the request code of the click intent.
     */
    public static final int PRICE_ALARM_NOTIFICATION = 100;

    Context context;
    NotificationChannelBuilder channelBuilder;

    public NotificationBuilder(Context context) {
        this.context = context;
        this.channelBuilder = NotificationChannelBuilder.with(context);
    }

    public static NotificationBuilder with(Context context) {
        return new NotificationBuilder(context);
    }

    public Notification buildNotification(AlarmPush push) {
        Notification notification = new Notification(PRICE_ALARM_NOTIFICATION, channelBuilder.getPriceAlarmChannel(), R.mipmap.dexter_icon);
        notification.setTag(push.getAsin());
        notification.setTitle(push.getTitle());
        // The price is formatted in the currency of the push's country with two decimals, so the
        // push must carry a country.
        String priceFormatted = CurrencyConverter.get().format(push.getPrice(), push.getCountry().getCurrency(), 2);
        String notificationMessage = context.getString(R.string.notification_message).replace("%price%", priceFormatted);
        notification.setText(notificationMessage);
        notification.setBigPicture(push.getImageUrl(), R.mipmap.image_placeholder);
        Bundle data = new Bundle();
        // Parcels.wrap serialises the push through AlarmPush$$Parcelable.
        data.putParcelable("priceAlarm", Parcels.wrap(push));
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, PRICE_ALARM_NOTIFICATION, data));
        notification.setSentTime(push.getTime());
        return notification;
    }
}
