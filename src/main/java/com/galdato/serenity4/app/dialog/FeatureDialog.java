package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.StringRes;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;

/**
 * Shows a one-time information OkDialog per feature. The seen flag lives in SystemSettingsCache
 * under "Feature:" plus an MD5 hash of the resolved title and text joined with a colon. Changing
 * either string, or running in another locale, yields a new key, so the dialog appears again.
 */
public class FeatureDialog {

    SystemSettingsCache cache;
    Context context;

    int title, text;
    String key;

    public FeatureDialog(Context context, @StringRes int title, @StringRes int text) {

        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(this.context);
        this.title = title;
        this.text = text;

        // getKey reads title and text, so those fields must be set before this call.
        this.key = getKey();

    }

    @MainThread
    public static void show(Context context, @StringRes int title, @StringRes int text) {

        FeatureDialog dialog = new FeatureDialog(context, title, text);

        if (! dialog.hasBeenSeen()) {
            dialog.show(context);
            // Marked seen as soon as the dialog is requested, not when it closes, so closing it
            // unread still counts as seen.
            dialog.setHasBeenSeen(true);
        }

    }

    protected String getKey() {

        return Md5Encoder.encode(context.getString(title)
                + ":" + context.getString(text));

    }

    public boolean hasBeenSeen() {
        return cache.getBoolean("Feature:" + key);
    }

    public void setHasBeenSeen(boolean hasBeenSeen) {
        cache.putBoolean("Feature:" + key, hasBeenSeen);
    }

    public void show(Context context) {
        OkDialog.show(context, title, text, R.string.nice_thanks);
    }

}
