/*
 * Chooses, saves and applies the app's day/night mode through AppCompatDelegate, and sets the
 * status and navigation bar icon styles on an Activity's decor view. The saved mode is stored in
 * SystemSettingsCache under "ThemeSetting.mode"; getSavedTheme maps missing or unusable values to
 * one of two static defaults. Those defaults are zero until initTheme runs, so initTheme, or
 * initTheme(int), must be called before getSavedTheme gives a usable mode. Application calls
 * initTheme() once at startup.
 */
package com.galdato.serenity4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class ThemeManager {

    /**
     * The four public modes are AppCompat's own constants, so they can be passed straight to
     * setDefaultNightMode and compared with getDefaultNightMode.
     */
    public static final int DARK = AppCompatDelegate.MODE_NIGHT_YES;
    public static final int LIGHT = AppCompatDelegate.MODE_NIGHT_NO;
    public static final int BATTERY_SAVING = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
    public static final int SYSTEM = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;

    public static final int DEFAULT = BATTERY_SAVING;
    public static final int DEFAULT_WITH_SYSTEM = SYSTEM;


    /**
     * Static, so every ThemeManager instance sees the defaults set by the last initTheme call;
     * zero means not yet set.
     */
    static int defaultMode;
    static int defaultModeWithSystem;

    Context context;
    SystemSettingsCache systemSettingsCache;


    public ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        this.systemSettingsCache = new SystemSettingsCache(context);
    }

    public static ThemeManager with(Context context) {
        return new ThemeManager(context);
    }


    /**
     * On Android Q and later, BATTERY_SAVING, unspecified and unsaved values all map to
     * defaultModeWithSystem. Below Q, the last two map to defaultMode. With the defaults and
     * nothing saved, below Q gives BATTERY_SAVING and Q or later gives SYSTEM.
     */
    public int getSavedTheme() {
        // A saved explicit mode passes through unchanged; for example DARK (MODE_NIGHT_YES, 2)
        // matches none of the three checks below and is returned as 2.
        int theme = systemSettingsCache.getInt("ThemeSetting.mode");

        //Fallback
        if (theme == ThemeManager.BATTERY_SAVING && hasSystemThemeSetting()) {
            theme = defaultModeWithSystem;
        }

        //Fallback for an unspecified mode
        if (theme == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            if (hasSystemThemeSetting())
                theme = defaultModeWithSystem;
            else
                theme = defaultMode;
        }

        //Use default theme when nothing is saved
        if (theme == 0) {
            if (hasSystemThemeSetting()) {
                theme = defaultModeWithSystem;
            } else {
                theme = defaultMode;
            }
        }

        return theme;
    }

    public int getTheme() {
        return AppCompatDelegate.getDefaultNightMode();
    }


    public boolean hasSystemThemeSetting() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void initTheme() {
        // Only zero values are replaced, so initTheme(DARK) followed later by initTheme() keeps
        // DARK as both defaults.
        defaultMode = defaultMode == 0 ? DEFAULT : defaultMode;
        defaultModeWithSystem = defaultModeWithSystem == 0 ? DEFAULT_WITH_SYSTEM : defaultModeWithSystem;

        // When the dark_theme_available resource is false, LIGHT is applied whatever was saved.
        setTheme(isDarkThemeFeatureAvailable() ? getSavedTheme() : LIGHT);
    }

    public void initTheme(int defaultTheme) {
        defaultMode = defaultTheme;
        // One value is used for both branches, so the saved-mode fallbacks give this theme on
        // every Android version.
        defaultModeWithSystem = defaultTheme;

        initTheme();
    }


    public boolean isDarkThemeActive() {
        boolean result;

        // BATTERY_SAVING, UNSPECIFIED and any other value fall through to the system check, so the
        // battery saver state is not consulted here.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case DARK:
                result = true;
                break;

            case LIGHT:
                result = false;
                break;

            case SYSTEM:
            default:
                result = isSystemDarkThemeActive();
                break;
        }

        return result;
    }

    public boolean isDarkThemeFeatureAvailable() {
        return context.getResources().getBoolean(R.bool.dark_theme_available);
    }

    public boolean isLightThemeActive() {
        return !isDarkThemeActive();
    }

    public boolean isSystemDarkThemeActive() {
        // Returns false when the dark theme feature is disabled, even if the system is in night
        // mode; otherwise it tests the night bits of the current uiMode.
        return isDarkThemeFeatureAvailable() && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }


    //Resets the navigation bar icons to the style configured in resources
    public void restoreNavigationBarIcons(Activity activity) {
        // A light bar needs dark icons, so a true light_navigation_bar selects the dark icon flag.
        if (activity.getResources().getBoolean(R.bool.light_navigation_bar))
            setDarkNavigationBarIcons(activity);
        else
            setLightNavigationBarIcons(activity);
    }

    //Resets the status bar icons to the style configured in resources
    public void restoreStatusBarIcons(Activity activity) {
        if (activity.getResources().getBoolean(R.bool.light_status_bar))
            setDarkStatusBarIcons(activity);
        else
            setLightStatusBarIcons(activity);
    }

    public void restoreSystemBarIcons(Activity activity) {
        restoreStatusBarIcons(activity);
        restoreNavigationBarIcons(activity);
    }


    public void saveTheme(int theme) {
        systemSettingsCache.putInt("ThemeSetting.mode", theme);
    }


    public void setDarkNavigationBarIcons(Activity activity) {
        // OR-ing into the current flags keeps every other system UI flag; the LIGHT flag is what
        // draws dark icons.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setDarkStatusBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setDarkSystemBarIcons(Activity activity) {
        setDarkStatusBarIcons(activity);
        setDarkNavigationBarIcons(activity);
    }

    public void setLightNavigationBarIcons(Activity activity) {
        // Clearing only this bit leaves the other flags untouched and brings back light icons.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setLightStatusBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setLightSystemBarIcons(Activity activity) {
        setLightStatusBarIcons(activity);
        setLightNavigationBarIcons(activity);
    }

    public void setTheme(int theme) {
        AppCompatDelegate.setDefaultNightMode(theme);
    }

    public void setTheme(AppCompatDelegate delegate, int theme) {
        // Sets the process-wide mode and also this delegate's local mode, so this delegate follows
        // the new mode as well.
        AppCompatDelegate.setDefaultNightMode(theme);
        delegate.setLocalNightMode(theme);
    }


}
