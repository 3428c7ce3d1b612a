/*
 * Builds the app's network stack and publishes it through static fields: a Moshi instance, a
 * Retrofit DexterApi with default timeouts, and a DexterApiHeavy with 60-second timeouts, both
 * aimed at the host ApiHostManager returns. Each construction through init first refreshes the
 * device parameters and then replaces every static service, so references held from an earlier
 * init keep pointing at the old services. Every OkHttp client shares one TLS spec and an
 * interceptor chain that appends device query parameters and JSON headers. Logging, Chuck
 * recording and artificial delay are added when the matching flags are on.
 */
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

public class Api {

    public static final String OS_NAME = "Android";

    /**
     * Shared by both Retrofit converters; it is created before them in the constructor because the
     * service factories read this field.
     */
    public static Moshi json;
    public static DexterApi dexter;
    public static DexterApiHeavy dexterHeavy;

    public static String appVersion;
    public static String deviceId;
    public static String uniqueId;
    public static String deviceName;
    /**
     * Filled asynchronously by the AdvertisingIdManager callback, so it may still be null for the
     * first requests; the parameter interceptor leaves out adId until then.
     */
    public static String advertisingId;

    ApiHostManager apiHostManager;

    public static void init(Context context) {
        new Api(context);
    }

    /**
     * Order matters: parameters first, then the host manager before the service factories that
     * call getApiHost, and json before either converter reads it.
     */
    public Api(Context context) {
        initDefaultParameters(context);
        this.apiHostManager = ApiHostManager.with(context);
        json = createJsonService();
        dexter = createDexterService(context.getApplicationContext());
        dexterHeavy = createDexterHeavyService(context.getApplicationContext());
    }

    /**
     * Restricts connections to TLS 1.2 and three AES-128-GCM suites; since getDexterClient passes
     * only this spec, plain-HTTP hosts are refused.
     */
    protected ConnectionSpec createConnectionSpec(Context context) {
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        builder.tlsVersions(TlsVersion.TLS_1_2);
        builder.cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
        );
        return builder.build();
    }

    protected Interceptor createDefaultHeaderInterceptor(Context context) {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("Accept", "application/json");
            return chain.proceed(builder.build());
        };
    }

    /**
     * The static fields are read on each request, so a later advertising id or locale change
     * reaches the next call without rebuilding the client. Example: a call to /home gains
     * uniqueId, osName=Android, appVersion, deviceName, deviceId, language and, once known, adId.
     */
    protected Interceptor createDefaultParameterInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();
            HttpUrl.Builder builder = request.url().newBuilder();
            builder.addQueryParameter("uniqueId", uniqueId);
            builder.addQueryParameter("osName", OS_NAME);
            builder.addQueryParameter("appVersion", appVersion);
            builder.addQueryParameter("deviceName", deviceName);
            builder.addQueryParameter("deviceId", deviceId);
            builder.addQueryParameter("language", Locale.getDefault().getLanguage());
            String adId = advertisingId;
            if (adId != null) builder.addQueryParameter("adId", adId);
            HttpUrl url = builder.build();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(url);
            return chain.proceed(requestBuilder.build());
        };
    }

    protected DexterApiHeavy createDexterHeavyService(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apiHostManager.getApiHost());
        builder.addConverterFactory(MoshiConverterFactory.create(json));
        int seconds = 60;
        builder.client(getDexterClient(context, seconds));
        return builder.build().create(DexterApiHeavy.class);
    }

    protected DexterApi createDexterService(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apiHostManager.getApiHost());
        builder.addConverterFactory(MoshiConverterFactory.create(json));
        int seconds = 0;
        builder.client(getDexterClient(context, seconds));
        return builder.build().create(DexterApi.class);
    }

    /**
     * Dates are parsed as RFC 3339, Wrapped lets DexterApi methods unwrap a named field such as
     * "list", and FallbackOnNull supplies fallback values for nulls on annotated properties.
     */
    protected Moshi createJsonService() {
        return new Moshi.Builder()
                .add(Date.class, new Rfc3339DateJsonAdapter())
                .add(Wrapped.ADAPTER_FACTORY)
                .add(FallbackOnNull.ADAPTER_FACTORY)
                .build();
    }

    protected Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    /**
     * Application interceptors run in the order added, so the logging, Chuck and delay
     * interceptors see the request after the query parameters and headers are attached. The
     * optional ones are chosen once, at build time, which is why ApiHostManager re-runs Api.init
     * when a flag changes.
     */
    protected OkHttpClient getDexterClient(Context context, int timeoutSeconds) {
        ConnectionSpec spec = createConnectionSpec(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionSpecs(Collections.singletonList(spec));
        builder.interceptors().add(createDefaultParameterInterceptor(context));
        builder.interceptors().add(createDefaultHeaderInterceptor(context));
        if (Application.isLoggingEnabled) builder.interceptors().add(createLoggingInterceptor());
        if (apiHostManager.isRecordRequestsEnabled()) {
            ChuckInterceptor chuckInterceptor = new ChuckInterceptor(context);
            chuckInterceptor.showNotification(true);
            builder.interceptors().add(chuckInterceptor);
        }
        if (apiHostManager.isDelayRequestsEnabled()) {
            builder.interceptors().add(new DelayInterceptor());
        }
        // A timeout of 0 keeps the client's default timeouts
        if (timeoutSeconds > 0) {
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    /**
     * Device values are read synchronously; the advertising id arrives later through the callback,
     * which writes the static field directly.
     */
    protected void initDefaultParameters(Context context) {
        DeviceManager deviceManager = new DeviceManager(context);
        appVersion = AppVersionManager.getInstance(context).getVersionName();
        deviceName = deviceManager.getDeviceName();
        deviceId = deviceManager.getDeviceId();
        uniqueId = deviceManager.getUniqueId();
        AdvertisingIdManager adManager = AdvertisingIdManager.with(context);
        adManager.loadAdvertisingId(adId -> advertisingId = adId);
    }
}
