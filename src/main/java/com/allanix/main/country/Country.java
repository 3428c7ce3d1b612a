/*
 * Holds one site's name, domain, website URL, currency code and flag image URL. The empty
 * constructor lets other code fill the package-private fields directly, as
 * Country$$Parcelable.read does; equals and hashCode both use all five fields and accept nulls in
 * any of them.
 */
package com.allanix.main.country;

import java.io.Serializable;
import java.util.Objects;

/**
 * An Amazon site the app can browse. Equal by value, since copies come from separate JSON parses.
 */
public class Country implements Serializable {

    String name;
    String domain;
    String websiteUrl;
    String currency;
    String imageUrl;

    /**
     * Used where an empty instance is created and its fields set afterwards, as in
     * Country$$Parcelable.read.
     */
    public Country() {
    }

    public Country(String name, String domain, String websiteUrl, String currency, String imageUrl) {
        this.name = name;
        this.domain = domain;
        this.websiteUrl = websiteUrl;
        this.currency = currency;
        this.imageUrl = imageUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDomain() {
        return domain;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Country)) {
            return false;
        }
        Country country = (Country) object;
        return Objects.equals(name, country.name) && Objects.equals(domain, country.domain)
                && Objects.equals(websiteUrl, country.websiteUrl) && Objects.equals(currency, country.currency)
                && Objects.equals(imageUrl, country.imageUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal countries hash alike, as HashMap
        // and HashSet require.
        return Objects.hash(name, domain, websiteUrl, currency, imageUrl);
    }
}
