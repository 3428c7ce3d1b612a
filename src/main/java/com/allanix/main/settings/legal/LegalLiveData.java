/*
 * Holds one legal document for a given type and the device language. It is first filled from the
 * cache and then refreshed from the network whenever SmartUpdater calls update. Fetched responses
 * are written to the same cache key that the initial load reads.
 */
package com.allanix.main.settings.legal;

import com.allanix.main.cache.CacheManager;
import com.allanix.main.network.Api;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import java.util.EnumSet;
import java.util.Locale;

public class LegalLiveData extends NetworkLiveData<Legal> implements Updatable {

    Legal.Type type;
    String language;

    SmartUpdater smartUpdater;

    public LegalLiveData(Legal.Type type) {
        this.type = type;
        // The language is captured once at construction, so a later locale change does not affect
        // this instance.
        language = Locale.getDefault().getLanguage();

        smartUpdater = new SmartUpdater(this, true);

        loadFromCache();
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getLegalPolicy(type), setLoadedValue());
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void update(EnumSet<Loader.Flag> loaderFlags) {
        getLoader().update(
                Api.dexter.fetchLegal(type.toString(), language),
                setResponseBody(),
                CacheManager.getLegalPolicy(type),
                loaderFlags
        );
    }

}
