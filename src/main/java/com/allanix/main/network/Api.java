package com.allanix.main.network;

import android.content.Context;

import com.galdato.serenity4.ad.AdvertisingIdManager;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.network.DelayInterceptor;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.serjltt.moshi.adapters.Wrapped;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Holds the shared services as static fields. Every init call replaces them, so code that kept an
 * earlier reference keeps the earlier client and host.
 */
public class Api {

    public static final String OS_NAME = "Android";

    public static Moshi json;
    public static DexterApi dexter;
    public static DexterApiHeavy dexterHeavy;

    public static String appVersion;
    public static String deviceId;
    public static String uniqueId;
    public static String deviceName;
    public static String advertisingId;

    ApiHostManager apiHostManager;

    public static void init(Context context) {
        new Api(context);
    }

    /**
     * The order matters. The converter factories read the static json, so it must exist before
     * either service is built. Both services read the host from apiHostManager.
     */
    public Api(Context context) {
        initDefaultParameters(context);
        this.apiHostManager = ApiHostManager.with(context);
        json = createJsonService();
        // Both clients get the application context, so they do not hold on to the caller's
        // shorter-lived context.
        dexter = createDexterService(context.getApplicationContext());
        dexterHeavy = createDexterHeavyService(context.getApplicationContext());
    }

    /**
     * This spec is the only one given to the client in getDexterClient, so every request from both
     * services must satisfy it.
     */
    protected ConnectionSpec createConnectionSpecs(Context context) {
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.g);
        builder.f(TlsVersion.TLS_1_2);
        builder.c(
                CipherSuite.l,
                CipherSuite.n,
                CipherSuite.i
        );
        return builder.a();
    }

    protected Interceptor createDefaultHeaderInterceptor(Context context) {
        return chain -> {
            Request.Builder builder = chain.b().i();
            builder.a("Content-Type", "application/json");
            builder.a("Accept", "application/json");
            return chain.a(builder.b());
        };
    }

    /**
     * The static fields are read when each request is sent, not when the client is built. Later
     * changes to these values reach requests made after that.
     */
    protected Interceptor createDefaultParameterInterceptor(Context context) {
        return chain -> {
            Request request = chain.b();
            HttpUrl.Builder builder = request.k().k();
            builder.b("uniqueId", uniqueId);
            builder.b("osName", OS_NAME);
            builder.b("appVersion", appVersion);
            builder.b("deviceName", deviceName);
            builder.b("deviceId", deviceId);
            builder.b("language", Locale.getDefault().getLanguage());
            // advertisingId is only set when the loadAdvertisingId callback runs. Until then
            // requests carry no adId parameter.
            String adId = advertisingId;
            if (adId != null) builder.b("adId", adId);
            HttpUrl url = builder.c();
            Request.Builder requestBuilder = request.i();
            requestBuilder.j(url);
            return chain.a(requestBuilder.b());
        };
    }

    /**
     * Multipart HTML uploads go through this client, which uses 60-second timeouts instead of the
     * defaults.
     */
    protected DexterApiHeavy createDexterHeavyService(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.b(apiHostManager.getApiHost());
        builder.a(MoshiConverterFactory.f(json));
        int seconds = 60;
        builder.f(getDexterClient(context, seconds));
        return builder.d().b(DexterApiHeavy.class);
    }

    protected DexterApi createDexterService(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.b(apiHostManager.getApiHost());
        builder.a(MoshiConverterFactory.f(json));
        int seconds = 0;
        builder.f(getDexterClient(context, seconds));
        return builder.d().b(DexterApi.class);
    }

    protected Moshi createJsonService() {
        return new Moshi.Builder()
                .add(Date.class, new Rfc3339DateJsonAdapter())
                .add(Wrapped.ADAPTER_FACTORY)
                .add(FallbackOnNull.ADAPTER_FACTORY)
                .build();
    }

    protected Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.c(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    /**
     * Interceptors are added in this order: parameters, headers, then optional logging, recording
     * and delay.
     */
    protected OkHttpClient getDexterClient(Context context, int timeoutSeconds) {
        ConnectionSpec specs = createConnectionSpecs(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.d(Collections.singletonList(specs));
        builder.I().add(createDefaultParameterInterceptor(context));
        builder.I().add(createDefaultHeaderInterceptor(context));
        // These debug interceptors are only included when their switches are on at build time.
        // ApiHostManager rebuilds the clients whenever a switch changes.
        if (Application.isLoggingEnabled) builder.I().add(createLoggingInterceptor());
        if (apiHostManager.isRecordRequestsEnabled()) {
            ChuckInterceptor chuckInterceptor = new ChuckInterceptor(context);
            chuckInterceptor.h(true);
            builder.I().add(chuckInterceptor);
        }
        if (apiHostManager.isDelayRequestsEnabled()) {
            builder.I().add(new DelayInterceptor());
        }
        // A timeout of 0 keeps the client's default timeouts
        if (timeoutSeconds > 0) {
            builder.c(timeoutSeconds, TimeUnit.SECONDS);
            builder.K(timeoutSeconds, TimeUnit.SECONDS);
            builder.J(timeoutSeconds, TimeUnit.SECONDS);
        }
        return builder.a();
    }

    protected void initDefaultParameters(Context context) {
        DeviceManager deviceManager = new DeviceManager(context);
        appVersion = AppVersionManager.getInstance(context).getVersionName();
        deviceName = deviceManager.getDeviceName();
        deviceId = deviceManager.getDeviceId();
        uniqueId = deviceManager.getUniqueId();
        AdvertisingIdManager adManager = AdvertisingIdManager.with(context);
        // The callback writes the static field, so all later requests pick up the id.
        adManager.loadAdvertisingId(adId -> advertisingId = adId);
    }
}
