package com.galdato.serenity4.app.log;

/**
 * Debug log that writes to logcat only while enabled.
 */
public class Log {

    public static boolean isEnabled = false;

    public static void d(String tag, String message) {
        if (isEnabled) {
            android.util.Log.d(tag, message);
        }
    }
}
