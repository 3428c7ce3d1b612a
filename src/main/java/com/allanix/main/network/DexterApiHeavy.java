/*
 * Retrofit endpoints created with 60-second connect, write and read timeouts, for multipart
 * uploads of page HTML and for the watchlist sync. HtmlZipper builds matching RequestBody parts,
 * including compressed HTML.
 */
package com.allanix.main.network;

import com.allanix.main.watchlist.AddToWatchlistResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface DexterApiHeavy {

    @Multipart
    @POST("/watchlist/add")
    Call<AddToWatchlistResponse> addToWatchlist(@Part("url") RequestBody pageUrl,
                                                @Part("html") RequestBody pageHtml);

    /**
     * The id travels as a text part, as HtmlZipper.getIdPart produces.
     */
    @Multipart
    @POST("/update/set")
    Call<ApiResponse> updateItem(@Part("id") RequestBody watchlistItemId,
                                 @Part("url") RequestBody pageUrl,
                                 @Part("html") RequestBody pageHtml);

    @GET("/watchlist/sync")
    Call<ApiResponse> syncWatchlist(@Query("watchlistCode") String watchlistCode);
}
