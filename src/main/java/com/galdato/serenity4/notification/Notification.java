/*
 * Mutable notification model that getNativeNotification turns into a platform notification via
 * NotificationCompat. Images are resolved only at build time through NotificationImageBuilder. A
 * URL takes precedence, and its fallback resource is passed along with it. The channel supplies
 * priority, sound, lights, vibration and lock-screen visibility. sentTime starts as
 * TimeConverter's current time. Picasso's synchronous loads run during the build, and on the main
 * thread they fail and leave the images null.
 */
package com.galdato.serenity4.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.TimeConverter;

import java.util.Objects;

public class Notification {

    /**
     * Together with the tag, the id is the key Notifier uses to post and cancel.
     */
    int id;
    String title;
    String text;
    /**
     * Here 0 means "no resource"; every has/get check below treats 0 as unset.
     */
    int bigPictureResource;
    String bigPictureUrl;
    int largeIconResource;
    String largeIconUrl;
    boolean hasCircularLargeIcon;
    String tag;
    int icon;
    String contentType;
    String sentTime;
    /**
     * A color of 0 means unset; the build then uses R.color.primary.
     */
    int color;
    boolean cancelOnClick;
    PendingIntent pendingClickIntent;
    NotificationChannel channel;

    public Notification(int id, NotificationChannel channel, int icon) {
        this.id = id;
        this.channel = channel;
        this.icon = icon;

        this.sentTime = TimeConverter.get().now();
    }

    public boolean doesCancelOnClick() {
        return cancelOnClick;
    }

    protected Bitmap getBigPicture() {
        // A non-null URL wins, and the resource rides along for the image builder. The
        // resource-only path is taken only when it is nonzero.
        if (bigPictureUrl != null) {
            return NotificationImageBuilder.get().createBigPicture(bigPictureUrl, bigPictureResource);
        } else if (bigPictureResource != 0) {
            return NotificationImageBuilder.get().createBigPicture(bigPictureResource);
        } else {
            return null;
        }
    }

    public int getBigPictureResource() {
        return bigPictureResource;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public NotificationChannel getChannel() {
        return channel;
    }

    public int getColor() {
        return color;
    }

    public String getContentType() {
        return contentType;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    protected Bitmap getLargeIcon() {
        if (largeIconUrl != null) {
            return NotificationImageBuilder.get().createLargeIcon(largeIconUrl, largeIconResource, hasCircularLargeIcon);
        } else if (largeIconResource != 0) {
            return NotificationImageBuilder.get().createLargeIcon(largeIconResource, hasCircularLargeIcon);
        } else {
            return null;
        }
    }

    public int getLargeIconResource() {
        return largeIconResource;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public android.app.Notification getNativeNotification(Context context) {
        // channel must be set, because its id, priority, sound, lights, vibration and visibility
        // are read here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId());

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(icon);
        builder.setLargeIcon(getLargeIcon());
        builder.setColor(color != 0 ? color : ContextCompat.getColor(context, R.color.primary));
        builder.setPriority(channel.getCompatPriority());
        builder.setSound(channel.getSound());

        if (channel.isLightsEnabled()) {
            // Lights blink 1000 ms on and 3000 ms off. A channel light color of 0 falls back to
            // R.color.primary.
            builder.setLights(
              channel.getLightColor() != 0 ? channel.getLightColor() : ContextCompat.getColor(context, R.color.primary),
              1000,
              3000
            );
        }

        if (channel.isVibrationEnabled()) {
            builder.setVibrate(channel.getVibrationPattern());
        }

        builder.setVisibility(channel.getLockScreenVisibility());


        // A big picture takes priority over big text. When the picture fails to load, the style
        // still gets a null bitmap.
        if (hasBigPicture()) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(getBigPicture());
            // In the expanded picture view the summary repeats the content text.
            bigPictureStyle.setSummaryText(text);

            builder.setStyle(bigPictureStyle);

        } else if (hasText()) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(text);

            builder.setStyle(bigTextStyle);
        }

        builder.setContentIntent(pendingClickIntent);
        // When cancelOnClick is true, tapping the notification dismisses it.
        builder.setAutoCancel(cancelOnClick);

        return builder.build();
    }

    public PendingIntent getPendingClickIntent() {
        return pendingClickIntent;
    }

    public String getSentTime() {
        return sentTime;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBigPicture() {
        return bigPictureUrl != null || bigPictureResource != 0;
    }

    public boolean hasLargeIcon() {
        return largeIconUrl != null || largeIconResource != 0;
    }

    public boolean hasPendingClickIntent() {
        return pendingClickIntent != null;
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasTime() {
        return sentTime != null;
    }

    public boolean hasTitle() {
        return title != null;
    }

    @Override
    public int hashCode() {
        // The hash covers content and image fields only. It leaves out tag, channel, click intent
        // and cancelOnClick.
        return Objects.hash(
          id,
          title,
          text,
          sentTime,
          largeIconUrl,
          largeIconResource,
          hasCircularLargeIcon,
          bigPictureUrl,
          bigPictureResource,
          icon,
          color,
          contentType
        );
    }

    public void setBigPicture(int resource) {
        bigPictureResource = resource;
    }

    public void setBigPicture(String url, int fallbackResource) {
        // A null or empty URL leaves any earlier URL in place. setBigPicture("a", r1) then
        // setBigPicture("", r2) keeps "a" and resource r2.
        if (url != null && !url.isEmpty()) {
            bigPictureUrl = url;
        }

        bigPictureResource = fallbackResource;
    }

    public void setCancelOnClick(boolean cancel) {
        cancelOnClick = cancel;
    }

    public void setChannel(NotificationChannel channel) {
        this.channel = channel;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentType(String type) {
        contentType = type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLargeIcon(int resource, boolean hasCircle) {
        largeIconResource = resource;
        hasCircularLargeIcon = hasCircle;
    }

    public void setLargeIcon(String url, int fallbackResource, boolean hasCircle) {
        // Same rule as for the big picture: an empty URL never clears an earlier one, but the
        // fallback resource and circle flag are always overwritten.
        if (url != null && !url.isEmpty()) {
            largeIconUrl = url;
        }

        largeIconResource = fallbackResource;
        hasCircularLargeIcon = hasCircle;
    }

    public void setPendingClickIntent(PendingIntent intent) {
        pendingClickIntent = intent;
    }

    public void setSentTime(String time) {
        sentTime = time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
