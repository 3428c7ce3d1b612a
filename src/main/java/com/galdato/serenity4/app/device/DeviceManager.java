/*
 * Gathers device facts and screen orientation control: identifiers, manufacturer and model, screen
 * size, and phone, tablet and orientation checks read from resources. The persistent unique ID is
 * a random UUID created once and stored under "uniqueId" in SystemSettingsCache. The short support
 * ID is cut from it. Methods that change orientation or measure the screen take an Activity, since
 * the manager keeps only the application context.
 */
package com.galdato.serenity4.app.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;

import java.util.UUID;

public class DeviceManager {

    public static DeviceManager with(Context context) {
        return new DeviceManager(context);
    }

    Context context;

    public DeviceManager(Context context) {
        // Storing the application context means the manager never holds on to the activity that
        // was passed in.
        this.context = context.getApplicationContext();
    }

    public void forceLandscape(Activity activity) {
        // Sensor landscape lets the screen turn between both landscape directions. forcePortrait
        // allows only normal portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void forcePortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    public int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Fills the size, in pixels, of the default display of the activity's window. These
        // display calls are deprecated, hence the suppression.
        display.getSize(size);
        return size.y;
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public String getSupportId() {

        String uniqueId = getUniqueId();

        // Keeps the text before the first hyphen. For a UUID such as
        // 123e4567-e89b-12d3-a456-426614174000 the result is 123e4567, the first 8 hex digits.
        return uniqueId != null
                ? uniqueId.split("-")[0]
                : "-";
    }

    public String getUniqueId() {

        // setup cache
        SharedPreferenceCache systemSettingsCache = new SystemSettingsCache(context);
        String uniqueId = systemSettingsCache.getString("uniqueId");

        // new unique ID
        if (uniqueId == null) {
            // The first call on an install finds nothing stored, then generates and stores a
            // value. Later calls read back the same string.
            uniqueId = UUID.randomUUID().toString();
            systemSettingsCache.putString("uniqueId", uniqueId);
        }

        return uniqueId;
    }

    public void initScreenOrientation(Activity activity) {
        // When allow_orientation_change is false the activity is locked to portrait. When it is
        // true, the requested orientation is left unchanged.
        if (!context.getResources().getBoolean(R.bool.allow_orientation_change))
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPhone() {
        return !isTablet();
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isTablet() {
        // is_tablet is a resource, so its value follows whichever resource qualifier matches the
        // current configuration.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

}
