/*
 * Carries the newly current country; CountryManager posts it on the main bus.
 */
package com.allanix.main.country;

public class CountryChangedEvent {

    Country country;

    public CountryChangedEvent(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }
}
