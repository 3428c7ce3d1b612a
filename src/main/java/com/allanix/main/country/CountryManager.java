package com.allanix.main.country;

import com.allanix.main.network.Api;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide country state. The chosen country is kept in the cache; while none is chosen the
 * first country of the list is used, and the list is Germany alone until the API answers.
 */
public class CountryManager {

    public static final String COUNTRY_KEY = "country";
    public static final Country DEFAULT_COUNTRY = new Country("Germany", "amazon.de", "https://www.amazon.de/", "EUR", null);

    static CountryManager instance;

    List<Country> countryList = Collections.singletonList(DEFAULT_COUNTRY);
    Country announcedCountry;

    public static CountryManager get() {
        if (instance == null) {
            instance = new CountryManager();
        }
        return instance;
    }

    public Country getCountry() {
        Country country = Cache.get(COUNTRY_KEY);
        return country != null ? country : countryList.get(0);
    }

    public List<Country> getCountryList() {
        return new ArrayList<>(countryList);
    }

    public void setCountry(Country country) {
        Cache.put(COUNTRY_KEY, country);
        announceCountry();
    }

    public void updateCountryList() {
        Api.dexter.fetchCountries().enqueue(new Callback<List<Country>>() {
            @Override
            public void onFailure(Call<List<Country>> call, Throwable throwable) {
                announceCountry();
            }

            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    countryList = response.body();
                }
                announceCountry();
            }
        });
    }

    /**
     * Posts the current country on the main bus when it differs from the one posted last.
     */
    protected void announceCountry() {
        Country country = getCountry();
        if (!country.equals(announcedCountry)) {
            announcedCountry = country;
            EventSystem.getMainBus().post(new CountryChangedEvent(country));
        }
    }
}
