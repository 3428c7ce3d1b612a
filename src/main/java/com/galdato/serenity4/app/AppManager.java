/*
 * Wraps a Context for app-level actions: checking whether a package is installed, opening
 * notification settings, opening or rating an app in the Play Store, and starting view intents.
 * Most store and rating calls go through startApp, which logs and swallows any launch failure.
 * rateAppInStore opens the store and then shows a success toast one second later.
 */
package com.galdato.serenity4.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.toast.Toast;

public class AppManager {

    Context context;

    public AppManager(Context context) {
        this.context = context;
    }

    public static AppManager with(Context context) {
        return new AppManager(context);
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException when no package has that name, which
            // becomes false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openNotificationSettings() {
        try {
            // The target package comes from the package_name string resource, not from
            // context.getPackageName().
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getString(R.string.package_name));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--- Play Store

    public void openPlayStore() {
        openPlayStore(context.getString(R.string.package_name));
    }

    public void openPlayStore(String packageName) {
        startApp("market://details?id=" + packageName);
    }


    //--- Ratings

    public void rateAppInStore() {
        rateAppInStore(context.getString(R.string.package_name));
    }

    public void rateAppInStore(String packageName) {
        rateAppInStore(packageName, R.string.rate_app_hint);
    }

    public void rateAppInStore(String packageName, int rateAppHint) {
        openPlayStore(packageName);
        showDelayedRateAppHint(rateAppHint);
    }

    public void showDelayedRateAppHint() {
        showDelayedRateAppHint(R.string.rate_app_hint);
    }

    public void showDelayedRateAppHint(int rateAppHint) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, usually the main thread; the toast appears 1000 ms later.
        new Handler().postDelayed(() -> {
            Toast.success(context, rateAppHint);
        }, 1000);
    }


    //---

    public void startApp(Intent intent) {
        try {
            // setFlags replaces any flags already on the intent; FLAG_ACTIVITY_NEW_TASK is needed
            // because the wrapped context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startApp(String link) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startApp(i);
    }


}
