/*
 * Serializable result of a URL check: whether the page is a valid product page, whether it has
 * price history, and its product id and country. Moshi's fallback annotations read JSON nulls as
 * false or 0, and the product id comes from the JSON key "id". Being Serializable lets it be kept
 * in the fragment's saved state, and equals and hashCode compare all four fields.
 */
package com.allanix.main.search;

import com.allanix.main.country.Country;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.Objects;

public class UrlValidity implements Serializable {
    /**
     * Has no null fallback and can stay null; equals handles that through Objects.equals.
     */
    Country country;
    @FallbackOnNull(fallbackBoolean = false)
    boolean hasPriceHistory;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "id")
    int productId;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isUrlValid;

    public Country getCountry() {
        return country;
    }

    public int getProductId() {
        return productId;
    }

    public boolean hasPriceHistory() {
        return hasPriceHistory;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UrlValidity)) {
            return false;
        }
        UrlValidity other = (UrlValidity) object;
        return isUrlValid == other.isUrlValid && hasPriceHistory == other.hasPriceHistory
                && productId == other.productId && Objects.equals(country, other.country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isUrlValid, hasPriceHistory, productId, country);
    }

    public boolean isUrlValid() {
        return isUrlValid;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setHasPriceHistory(boolean hasPriceHistory) {
        this.hasPriceHistory = hasPriceHistory;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setUrlValid(boolean isUrlValid) {
        this.isUrlValid = isUrlValid;
    }
}
