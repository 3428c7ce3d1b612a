/*
 * Fire-and-forget async HTTP helpers. The URL overloads build a GET request, enqueue it on a new
 * OkHttpClient and report to an OkHttp Callback. The Retrofit overloads enqueue a given Call with
 * a supplied callback, a success listener or a default callback. No method blocks, and no state is
 * kept between calls.
 */
package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

public class SimpleNetworkClient {

    /**
     * Returns a fresh, stateless instance on every call.
     */
    public static SimpleNetworkClient get() {
        return new SimpleNetworkClient();
    }

    public void call(String url) {
        call(url, getDefaultCallback());
    }

    public void call(String url, String userAgent, Callback callback) {
        // Each call builds its own client, so separate calls share no connection pool or cache.
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();

        builder.url(url);
        // header() replaces any existing User-Agent value rather than adding a second one.
        builder.header("User-Agent", userAgent);

        Request request = builder.build();

        client.newCall(request).enqueue(callback);
    }

    public void call(String url, Callback callback) {
        Request.Builder builder = new Request.Builder();

        builder.url(url);

        Request request = builder.build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(callback);
    }

    public <T> void call(Call<T> call) {
        call(call, getDefaultRetrofitCallback());
    }

    public <T> void call(Call<T> call, SuccessListener<T> successListener) {
        call.enqueue(getSuccessRetrofitCallback(successListener));
    }

    public <T> void call(Call<T> call, retrofit2.Callback<T> callback) {
        call.enqueue(callback);
    }

    protected Callback getDefaultCallback() {
        return new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                // Closing releases the connection; the body itself is never read.
                response.close();
            }
        };
    }

    protected <T> retrofit2.Callback<T> getDefaultRetrofitCallback() {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {

            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    protected <T> retrofit2.Callback<T> getSuccessRetrofitCallback(SuccessListener<T> successListener) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                // Retrofit gives a null body for non-2xx responses. HTTP errors therefore reach
                // the listener as null data, not through onFailure.
                successListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    public interface SuccessListener<T> {
        void onSuccess(T data);
    }
}
