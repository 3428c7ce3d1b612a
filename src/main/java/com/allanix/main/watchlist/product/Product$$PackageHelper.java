/*
 * Gives static, field-by-field access to the package-private fields of Product, with the target
 * Product passed as the receiver. Each $FG$ method returns one field unchanged, and each $FS$
 * method assigns one field with no checks. When Product$$Parcelable.read unparcels a Product, it
 * creates an empty Product and fills every field through the $FS$ methods. A null receiver makes
 * any of these methods throw NullPointerException.
 */
package com.allanix.main.watchlist.product;

import com.allanix.main.country.Country;

/**
 * Holds no state, and every member is static, so callers in the same package never need an
 * instance.
 */
public class Product$$PackageHelper {

    public static String accessProduct$FG$asin(Product receiver) {
        return receiver.asin;
    }

    public static Country accessProduct$FG$country(Product receiver) {
        return receiver.country;
    }

    public static boolean accessProduct$FG$hasPriceHistory(Product receiver) {
        return receiver.hasPriceHistory;
    }

    public static int accessProduct$FG$id(Product receiver) {
        return receiver.id;
    }

    public static String accessProduct$FG$imageUrl(Product receiver) {
        return receiver.imageUrl;
    }

    /**
     * Returns the raw stored flag, unlike Product.isAvailable(), which also requires a price above
     * zero.
     */
    public static boolean accessProduct$FG$isAvailable(Product receiver) {
        return receiver.isAvailable;
    }

    public static boolean accessProduct$FG$isDeleted(Product receiver) {
        return receiver.isDeleted;
    }

    public static String accessProduct$FG$manufacturer(Product receiver) {
        return receiver.manufacturer;
    }

    public static float accessProduct$FG$originalAlarmPrice(Product receiver) {
        return receiver.originalAlarmPrice;
    }

    public static float accessProduct$FG$originalPrice(Product receiver) {
        return receiver.originalPrice;
    }

    public static float accessProduct$FG$price(Product receiver) {
        return receiver.price;
    }

    public static float accessProduct$FG$rating(Product receiver) {
        return receiver.rating;
    }

    public static int accessProduct$FG$ratingCount(Product receiver) {
        return receiver.ratingCount;
    }

    public static String accessProduct$FG$title(Product receiver) {
        return receiver.title;
    }

    public static String accessProduct$FG$url(Product receiver) {
        return receiver.url;
    }

    /**
     * The $FS$ methods store their argument as is, so null Strings and a null Country are kept;
     * Product.isValid later reports a null asin, title or url as invalid.
     */
    public static void accessProduct$FS$asin(Product receiver, String object) {
        receiver.asin = object;
    }

    public static void accessProduct$FS$country(Product receiver, Country object) {
        receiver.country = object;
    }

    public static void accessProduct$FS$hasPriceHistory(Product receiver, boolean object) {
        receiver.hasPriceHistory = object;
    }

    /**
     * Changing id changes which list entry ProductDiff.areItemsTheSame treats as the same item.
     */
    public static void accessProduct$FS$id(Product receiver, int object) {
        receiver.id = object;
    }

    public static void accessProduct$FS$imageUrl(Product receiver, String object) {
        receiver.imageUrl = object;
    }

    public static void accessProduct$FS$isAvailable(Product receiver, boolean object) {
        receiver.isAvailable = object;
    }

    /**
     * Sets only the stored flag and has no effect on any other field.
     */
    public static void accessProduct$FS$isDeleted(Product receiver, boolean object) {
        receiver.isDeleted = object;
    }

    public static void accessProduct$FS$manufacturer(Product receiver, String object) {
        receiver.manufacturer = object;
    }

    public static void accessProduct$FS$originalAlarmPrice(Product receiver, float object) {
        receiver.originalAlarmPrice = object;
    }

    public static void accessProduct$FS$originalPrice(Product receiver, float object) {
        receiver.originalPrice = object;
    }

    public static void accessProduct$FS$price(Product receiver, float object) {
        receiver.price = object;
    }

    public static void accessProduct$FS$rating(Product receiver, float object) {
        receiver.rating = object;
    }

    public static void accessProduct$FS$ratingCount(Product receiver, int object) {
        receiver.ratingCount = object;
    }

    public static void accessProduct$FS$title(Product receiver, String object) {
        receiver.title = object;
    }

    public static void accessProduct$FS$url(Product receiver, String object) {
        receiver.url = object;
    }
}
