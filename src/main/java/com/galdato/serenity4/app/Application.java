/*
 * Application subclass that sets up process-wide services in onCreate: it updates the security
 * provider, installs a Picasso singleton on an OkHttp client limited to TLS 1.2, reads logging
 * switches from resources, starts the caches, applies the saved theme and clears the default cache
 * after an app update. It also offers static helpers for posting work to the main thread, to the
 * calling thread, or after a delay through Delayer.
 */
package com.galdato.serenity4.app;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.security.ProviderInstaller;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.LiveDataCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class Application extends MultiDexApplication {

    /**
     * Set from the enable_logging resource in initLogging and copied into Log.isEnabled; false
     * until onCreate has run.
     */
    public static boolean isLoggingEnabled = false;


    //---

    public static boolean runOnMainThread(Runnable runnable) {
        // Returns Handler.post's result, which is false when the main Looper is quitting and the
        // runnable was not queued.
        return new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean runOnSubThread(Runnable runnable) {
        // new Handler() uses the calling thread's Looper, so the runnable runs later on that same
        // thread; a thread without a Looper makes the constructor throw.
        return new Handler().post(runnable);
    }

    public static Delayer runDelayed(Runnable runnable, int delayInMs) {
        return Delayer.run(runnable, delayInMs);
    }

    public static Delayer runDelayed(LifecycleOwner lifecycleOwner, Runnable runnable, int delayInMs) {
        return Delayer.run(lifecycleOwner, runnable, delayInMs);
    }


    //--- Init Functions

    protected void clearCacheOnAppUpdate() {
        AppVersionManager.getInstance(getApplicationContext())
                .clearDefaultCacheOnAppUpdate();
    }

    protected void initCaches() {
        Cache.init(getApplicationContext());
        LiveDataCache.getInstance().setEnabled(getResources().getBoolean(R.bool.enable_live_data_cache));
    }

    protected void initLogging() {
        isLoggingEnabled = getResources().getBoolean(R.bool.enable_logging);

        Log.isEnabled = isLoggingEnabled;

        // Picasso.get() creates the default singleton if none exists, so initPicasso must run
        // first; setSingletonInstance throws once a singleton is present.
        Picasso.get().setLoggingEnabled(getResources().getBoolean(R.bool.enable_picasso_logging));
    }

    protected void initNetworking() {
        installSecurityPatches();
    }

    protected void initPicasso() {
        // Restrict Picasso's connections to TLS 1.2 with a fixed set of cipher suites
        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();

        // This spec is the only one allowed, so servers without TLS 1.2 or these cipher suites
        // fail, and plain http URLs are refused because CLEARTEXT is absent.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(cs))
                .build();

        Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
        builder.downloader(new OkHttp3Downloader(client));
        Picasso.setSingletonInstance(builder.build());
    }

    protected void initTheme() {
        ThemeManager.with(getApplicationContext()).initTheme();
    }

    protected void installSecurityPatches() {
        try {
            // installIfNeeded can throw when Play services is missing or needs repair; the error
            // is logged and startup carries on with the existing provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //--- Main

    @Override
    public void onCreate() {
        super.onCreate();

        // Networking comes first so the security provider is updated before the Picasso client
        // makes any connection, and Picasso comes before initLogging for the singleton reason
        // noted there.
        initNetworking();
        initPicasso();
        initLogging();
        initCaches();
        initTheme();
        clearCacheOnAppUpdate();
    }


}
