/*
 * Keeps the selected API host and two debug flags in Cache, and rebuilds Api whenever any of them
 * changes so that new clients pick up the host and the interceptor choices. When no host is
 * cached, getApiHost falls back to the api_host resource and stores it through setApiHost, which
 * also triggers that rebuild.
 */
package com.allanix.main.network;

import android.content.Context;

import com.allanix.main.R;
import com.allanix.main.cache.CacheManager;
import com.allanix.main.messaging.MessagingService;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;

public class ApiHostManager {

    Context context;

    public static ApiHostManager with(Context context) {
        return new ApiHostManager(context);
    }

    public ApiHostManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getApiHost() {
        String apiHost = Cache.get("apiHost");
        if (apiHost == null) {
            apiHost = context.getString(R.string.api_host);
            setApiHost(apiHost);
        }
        return apiHost;
    }

    /**
     * Maps the host to a display title: the default host and the test host have their own titles,
     * and any other value, including a custom one, gets the third title.
     */
    public String getApiHostTitle() {
        String apiHost = getApiHost();
        if (apiHost.equals(context.getString(R.string.api_host))) {
            return context.getString(R.string.api_title);
        } else if (apiHost.equals(context.getString(R.string.api_test_host))){
            return context.getString(R.string.api_test_title);
        } else {
            return context.getString(R.string.api_vasilis_title);
        }
    }

    public boolean isDelayRequestsEnabled() {
        return Cache.getBoolean("delayRequestsEnabled");
    }

    /**
     * True for the test host and the third configured host; the default host or any unknown value
     * returns false.
     */
    public boolean isDeveloperApi() {
        String apiHost = getApiHost();
        return apiHost.equals(context.getString(R.string.api_vasilis_host)) ||
                apiHost.equals(context.getString(R.string.api_test_host));
    }

    public boolean isRecordRequestsEnabled() {
        return Cache.getBoolean("recordRequestsEnabled");
    }

    /**
     * After the host is stored, Api is rebuilt to target it, sensitive caches are cleared and the
     * push token is reset, so data and tokens from the previous host are not carried over.
     */
    public void setApiHost(String apiHost) {
        Cache.put("apiHost", apiHost);
        LogStore.i("ApiHostManager", "API host set to " + apiHost);
        Api.init(context);
        CacheManager.clearSensitiveCaches();
        MessagingService.get().resetToken(context);
    }

    public void setDelayRequestsEnabled(boolean isEnabled) {
        Cache.put("delayRequestsEnabled", isEnabled);
        LogStore.d("ApiHostManager", "Delay network requests " + (isEnabled ? "enabled" : "disabled"));
        Api.init(context);
    }

    public void setRecordRequestsEnabled(boolean isEnabled) {
        Cache.put("recordRequestsEnabled", isEnabled);
        LogStore.d("ApiHostManager", "Record network requests " + (isEnabled ? "enabled" : "disabled"));
        Api.init(context);
    }
}
