/*
 * Retrofit description of the lightweight endpoints, served by the client with default timeouts.
 * Every call also receives the device query parameters and JSON headers from Api's interceptors,
 * so the declared @Query values are only the per-call extras.
 */
package com.allanix.main.network;

import com.allanix.main.alarm.Alarm;
import com.allanix.main.chart.Chart;
import com.allanix.main.country.Country;
import com.allanix.main.search.UrlValidity;
import com.allanix.main.settings.legal.Legal;
import com.allanix.main.watchlist.Watchlist;
import com.allanix.main.watchlist.product.Product;
import com.serjltt.moshi.adapters.Wrapped;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DexterApi {

    /**
     * Wrapped with path "list" makes Moshi read the response's list field as the returned list
     * instead of the outer object.
     */
    @Wrapped(path = "list")
    @GET("/getcountries")
    Call<List<Country>> fetchCountries();

    @Wrapped(path = "legal")
    @GET("/getlegal")
    Call<Legal> fetchLegal(@Query("type") String legalType,
                           @Query("language") String language);

    @GET("/watchlist/edit")
    Call<ApiResponse> editWatchlistItem(@Query("id") int watchlistItemId,
                                        @Query("originalAlarmPrice") float alarmPrice);

    @GET("/watchlist/delete")
    Call<ApiResponse> removeFromWatchlist(@Query("id") int watchlistItemId);

    @GET("/home")
    Call<Watchlist> fetchWatchlist();

    @GET("/watchlist/unsync")
    Call<ApiResponse> createNewWatchlist();

    @Wrapped(path = "list")
    @GET("/update/listproduct")
    Call<List<Product>> fetchItemUpdateBatch(@Query("checkOwnWatchlist") int onlyCheckThisWatchlist);

    @Wrapped(path = "list")
    @GET("/notification/list")
    Call<List<Alarm>> fetchAlarmList();

    @GET("/product/chart")
    Call<Chart> fetchChart(@Query("id") int productId);

    @GET("/update/devicestatus")
    Call<ApiResponse> registerPlusPackage(@Query("hasPlusPackage") int isPlus);

    /**
     * Same endpoint as the one-argument overload, additionally sending the subscription model and
     * order id.
     */
    @GET("/update/devicestatus")
    Call<ApiResponse> registerPlusPackage(
            @Query("hasPlusPackage") int isPlus,
            @Query("subscriptionModel") String type,
            @Query("orderId") String orderId);

    /**
     * Sent as a form-encoded body rather than as a query parameter, unlike most calls here.
     */
    @FormUrlEncoded
    @POST("/notification/token")
    Call<ApiResponse> registerPushToken(@Field("token") String pushToken);

    /**
     * The type query parameter is fixed in the path; Retrofit keeps it, and the interceptor
     * appends the default parameters after it.
     */
    @GET("/notification/send?type=watchlistProduct")
    Call<ApiResponse> requestTestPush();

    @GET("/url/checkvalidity")
    Call<UrlValidity> checkUrl(@Query("url") String pageUrl);
}
