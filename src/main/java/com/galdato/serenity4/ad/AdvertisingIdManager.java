/*
 * Fetches the device's advertising ID through Google Play services and hands it to a callback on
 * the main thread. Each instance caches the first ID it loads, so later calls on that instance
 * answer at once. The lookup runs on a new thread and reports success or failure through Listener,
 * while the SuccessListener form drops failures.
 */
package com.galdato.serenity4.ad;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.galdato.serenity4.app.Application;

public class AdvertisingIdManager {

    Context context;
    /**
     * Null until a lookup on this instance succeeds; with() builds a new instance each call, so
     * the cache is never shared between instances.
     */
    String advertisingId;


    public AdvertisingIdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdvertisingIdManager with(Context context) {
        return new AdvertisingIdManager(context);
    }


    public void loadAdvertisingId(Listener listener) {
        // A cached ID is delivered straight away on the caller's thread, not posted to the main
        // thread.
        if (advertisingId != null) {
            listener.onAdvertisingIdLoaded(advertisingId);

        } else {
            new Thread(() -> {
                try {
                    // getAdvertisingIdInfo blocks while it talks to Play services, so it runs on a
                    // new thread.
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    Application.runOnMainThread(() -> listener.onAdvertisingIdLoaded(advertisingId));
                } catch (Exception e) {
                    e.printStackTrace();
                    Application.runOnMainThread(listener::onAdvertisingIdError);
                }
            }).start();
        }
    }

    /**
     * Wraps the call in a Listener whose error callback is empty, so a failed lookup produces no
     * callback at all.
     */
    public void loadAdvertisingId(SuccessListener successListener) {
        loadAdvertisingId(new Listener() {
            @Override
            public void onAdvertisingIdLoaded(String advertisingId) {
                successListener.onAdvertisingIdLoaded(advertisingId);
            }

            @Override
            public void onAdvertisingIdError() {

            }
        });
    }


    public interface Listener {
        void onAdvertisingIdLoaded(String advertisingId);

        void onAdvertisingIdError();
    }

    public interface SuccessListener {
        void onAdvertisingIdLoaded(String advertisingId);
    }
}
