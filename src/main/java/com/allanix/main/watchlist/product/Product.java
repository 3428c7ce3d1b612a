/*
 * Models one watchlist product read from JSON by Moshi: its price, original price, alarm price,
 * rating and availability, with savings and an alert state derived from them. @Json maps JSON keys
 * whose names differ from the fields. @FallbackOnNull turns a JSON null into 0 or false for
 * primitive fields. The savings methods and getState all build on hasSavings, which compares
 * originalPrice with price. Fields are package-private so that Product$$PackageHelper can set them
 * while unparcelling.
 */
package com.allanix.main.watchlist.product;

import com.allanix.main.country.Country;
import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class Product implements Identifiable {

    /**
     * Savings must exceed this fraction to count as relevant. For example, a price drop from 100
     * to 90 gives 0.1 and counts, while 100 to 97 gives 0.03 and does not.
     */
    public static final float MINIMUM_RELATIVE_SAVINGS = .05f;

    String asin;
    Country country;
    boolean hasPriceHistory;

    int id;
    @Json(name = "image")
    String imageUrl;
    @FallbackOnNull(fallbackBoolean = false)
    @Json(name = "is_available")
    boolean isAvailable;
    boolean isDeleted;
    String manufacturer;
    @FallbackOnNull(fallbackFloat = 0)
    @Json(name = "original_alarm_price")
    float originalAlarmPrice;
    @FallbackOnNull(fallbackFloat = 0)
    @Json(name = "original_price")
    float originalPrice;
    @FallbackOnNull(fallbackFloat = 0)
    float price;
    @FallbackOnNull(fallbackFloat = 0)
    float rating;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "review")
    int ratingCount;
    String title;
    String url;

    public float getAbsoluteSavings() {
        // Only a price drop counts. For example, original 20 and price 15 give 5, while a price
        // rise gives 0 rather than a negative value.
        return hasSavings() ? (originalPrice - price) : 0f;
    }

    public String getAsin() {
        return asin;
    }

    public Country getCountry() {
        return country;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public float getOriginalAlarmPrice() {
        return originalAlarmPrice;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public float getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public float getRelativeSavings() {
        // Returns the fraction saved; for example, 20 to 15 gives 1 - 0.75 = 0.25. The hasSavings
        // guard returns 0 whenever price is not below originalPrice, which covers originalPrice 0
        // with a positive price.
        return hasSavings() ? (1f - price / originalPrice) : 0f;
    }

    public State getState() {
        // ALARM takes precedence over NOTICE. With original 100 and alarm 95, a price of 95 gives
        // ALARM. With alarm 80, a price of 90 gives NOTICE (10 percent exceeds 5 percent), and a
        // price of 98 gives DEFAULT. An alarm price left at its fallback of 0 can yield ALARM only
        // when price is at or below 0.
        return (price < originalPrice && price <= originalAlarmPrice) ? State.ALARM :
                (price < originalPrice && hasRelevantSavings()) ? State.NOTICE : State.DEFAULT;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasImage() {
        // An empty string counts as having no image, the same as null.
        return imageUrl != null && imageUrl.length() > 0;
    }

    public boolean hasManufacturer() {
        return manufacturer != null && manufacturer.length() > 0;
    }

    public boolean hasPriceHistory() {
        return hasPriceHistory;
    }

    public boolean hasRelevantSavings() {
        return getRelativeSavings() > MINIMUM_RELATIVE_SAVINGS;
    }

    public boolean hasSavings() {
        return originalPrice - price > 0f;
    }

    @Override
    public int hashCode() {
        // All fifteen fields feed the hash, including country and the boolean flags.
        return Objects.hash(id, asin, title, price, url, imageUrl, manufacturer, rating, ratingCount, country, isAvailable, originalPrice, originalAlarmPrice, hasPriceHistory, isDeleted);
    }

    public boolean isAvailable() {
        // A price of 0, which is the fallback for a JSON null, reads as unavailable even when
        // is_available was true; setAvailable changes only the flag.
        return isAvailable && price > 0f;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isValid() {
        // Requires only asin, title and url to be non-null; the other fields may be null or zero.
        return asin != null && title != null && url != null;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setHasPriceHistory(boolean hasPriceHistory) {
        this.hasPriceHistory = hasPriceHistory;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOriginalAlarmPrice(float originalAlarmPrice) {
        this.originalAlarmPrice = originalAlarmPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The value getState returns: ALARM and NOTICE come from price comparisons, and DEFAULT covers
     * everything else.
     */
    public enum State {
        DEFAULT, ALARM, NOTICE
    }
}
