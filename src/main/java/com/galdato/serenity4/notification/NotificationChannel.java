/*
 * Holds notification channel settings, which are used in two ways. getNativeChannel builds a
 * platform channel on API 26 and above. Notification reads priority, sound, lights, vibration and
 * visibility from it for every notification it builds, which is what older devices without
 * channels rely on. Importance uses NotificationManagerCompat constants, and getCompatPriority
 * maps them to NotificationCompat priorities.
 */
package com.galdato.serenity4.notification;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class NotificationChannel {

    String id;
    String name;
    int importance;

    Uri sound;
    boolean bypassDnd;

    String description;

    String groupId;

    int lightColor;

    boolean isLightsEnabled;
    boolean isVibrationEnabled;

    /**
     * Defaults to public, so full content shows on the lock screen unless changed.
     */
    int lockScreenVisibility = NotificationCompat.VISIBILITY_PUBLIC;

    long[] vibrationPattern;

    /**
     * Defaults to true, so launcher badges stay on unless disabled.
     */
    boolean showBadge = true;

    public NotificationChannel(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    /**
     * Maps importance to the pre-channel priority. NONE, UNSPECIFIED and any unknown value map to
     * PRIORITY_DEFAULT; IMPORTANCE_NONE, for example, gives default priority, not minimum.
     */
    public int getCompatPriority() {
        switch (importance) {
            case NotificationManagerCompat.IMPORTANCE_HIGH :
                return NotificationCompat.PRIORITY_HIGH;
            case NotificationManagerCompat.IMPORTANCE_MAX :
                return NotificationCompat.PRIORITY_MAX;
            case NotificationManagerCompat.IMPORTANCE_DEFAULT :
                return NotificationCompat.PRIORITY_DEFAULT;
            case NotificationManagerCompat.IMPORTANCE_LOW :
                return NotificationCompat.PRIORITY_LOW;
            case NotificationManagerCompat.IMPORTANCE_MIN :
                return NotificationCompat.PRIORITY_MIN;
            case NotificationManagerCompat.IMPORTANCE_NONE :
            case NotificationManagerCompat.IMPORTANCE_UNSPECIFIED :
            default :
                return NotificationCompat.PRIORITY_DEFAULT;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getImportance() {
        return importance;
    }

    public int getLightColor() {
        return lightColor;
    }

    public int getLockScreenVisibility() {
        return lockScreenVisibility;
    }

    public String getName() {
        return name;
    }

    /**
     * Settings are copied at call time. Once the platform has created a channel, later changes
     * here do not alter the channel's sound, lights or vibration on the device.
     */
    public android.app.NotificationChannel getNativeChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // importance is passed through unmapped, so it must be a platform importance value.
            android.app.NotificationChannel channel = new android.app.NotificationChannel(id, name, importance);
            channel.setSound(sound, null);
            channel.setBypassDnd(bypassDnd);
            channel.setDescription(description);
            channel.setGroup(groupId);
            // A light color of 0 falls back to R.color.primary_dark here. Notification falls back
            // to R.color.primary for pre-channel lights.
            channel.setLightColor(lightColor != 0 ? lightColor : ContextCompat.getColor(context, R.color.primary_dark));
            channel.enableLights(isLightsEnabled);
            channel.setLockscreenVisibility(lockScreenVisibility);
            channel.setShowBadge(showBadge);
            // setVibrationPattern itself turns vibration on for a non-empty pattern. Calling
            // enableVibration after it makes isVibrationEnabled the final word.
            channel.setVibrationPattern(vibrationPattern);
            channel.enableVibration(isVibrationEnabled);

            return channel;

        } else {
            // Channels do not exist below API 26, so callers get null and must check for it.
            return null;
        }
    }

    public Uri getSound() {
        return sound;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public boolean isBypassDnd() {
        return bypassDnd;
    }

    public boolean isLightsEnabled() {
        return isLightsEnabled;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isVibrationEnabled() {
        return isVibrationEnabled;
    }

    public void setBypassDnd(boolean bypassDnd) {
        this.bypassDnd = bypassDnd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public void setLightsEnabled(boolean lights) {
        isLightsEnabled = lights;
    }

    public void setLockScreenVisibility(int lockScreenVisibility) {
        this.lockScreenVisibility = lockScreenVisibility;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setVibrationEnabled(boolean vibration) {
        isVibrationEnabled = vibration;
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

}
