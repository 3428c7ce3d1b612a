/*
 * Runs one Retrofit call at a time and publishes its progress as loader states: Loading when
 * enqueued, then Successful, Failed or Canceled. The tracked call and its flags are held in
 * fields; starting a new load cancels the tracked call first, and reset clears the call once its
 * result is handled. Retrofit's callback goes to responseReceived or onError, and unsuccessful
 * responses are also routed to onError. On success the body is optionally stored through the cache
 * policy before the caller's Callback runs, and update loads only when forced, or when idle and
 * the policy's cache entry is not up to date.
 */
package com.galdato.serenity4.model.loader.network;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.state.Canceled;
import com.galdato.serenity4.model.loader.network.state.Failed;
import com.galdato.serenity4.model.loader.network.state.Loading;
import com.galdato.serenity4.model.loader.network.state.Successful;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class NetworkLoader extends Loader {

    /**
     * The call currently tracked; null when idle or after its result has been handled.
     */
    Call call;

    EnumSet<Flag> flags;

    public static NetworkLoader get() {
        return new NetworkLoader();
    }

    protected boolean isCallAlive() {
        // isExecuted becomes true once the call is enqueued, so "alive" means started and not
        // cancelled.
        return call != null && call.isExecuted() && !call.isCanceled();
    }

    public <T> void loadFromNetwork(
            final Call<T> call,
            final Callback<T> callback
    ) {
        loadFromNetwork(call, callback, null, null);
    }

    public <T> void loadFromNetwork(
            final Call<T> call,
            final Callback<T> callback,
            CachePolicy<T> cachePolicy,
            EnumSet<Flag> flags
    ) {
        // IF_NOT_LOADING keeps the running request instead of replacing it; isLoading comes from
        // Loader.
        if (flags != null && flags.contains(Flag.IF_NOT_LOADING) && isLoading()) {
            return;
        }

        // Cancels any running call and publishes Canceled for it before the new call is tracked.
        // Its later onFailure then sees isCanceled and, no longer being the tracked call,
        // publishes nothing.
        stopLoading();

        NetworkLoader.this.call = call;

        NetworkLoader.this.flags = flags;

        // Loading is published before enqueue, so observers see LOADING before any result.
        setState(Loading.newInstance(call, flags));

        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                NetworkLoader.this.onError(call, t, callback);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                NetworkLoader.this.responseReceived(call, response, callback, cachePolicy);
            }
        });
    }

    public <T> void loadFromNetwork(
            final Call<T> call,
            final Callback<T> callback,
            EnumSet<Flag> flags
    ) {
        loadFromNetwork(call, callback, null, flags);
    }

    protected <T> void onError(
            Call<T> call,
            Throwable error,
            Callback<T> callback
    ) {
        // When call.isCanceled() is true, CANCELED is published only for the call currently tracked. A
        // superseded call publishes nothing and leaves the newer call tracked.
        if (!call.isCanceled()) {
            // Failed is published even for a superseded call that failed without being cancelled.
            setState(Failed.newInstance(call, error, flags));

            if (callback != null) {
                callback.onError(call, flags, error);
            }
        } else if (call == NetworkLoader.this.call) {
            setState(Canceled.newInstance(call, flags));
        }

        // Only the tracked call clears tracking, so a late result from a superseded call cannot
        // untrack the newer one.
        if (call == NetworkLoader.this.call) {
            reset();
        }
    }

    /**
     * Adapts a body-only listener to a Callback; errors fall through to the default onError, which
     * only logs.
     */
    public <E> Callback<E> onSuccess(NetworkSuccess<E> networkSuccess) {
        return new Callback<E>() {
            @Override
            public void onSuccess(Call<E> call, EnumSet<Flag> flags, Response<E> response) {
                networkSuccess.onSuccess(response.body());
            }
        };
    }

    protected <T> void onSuccess(
            Call<T> call,
            Response<T> response,
            Callback<T> callback,
            CachePolicy<T> cachePolicy
    ) {
        // The state is published before the cache write and before the caller's callback runs.
        setState(Successful.newInstance(call, response, flags));

        if (cachePolicy != null) {
            putToCache(cachePolicy, response.body());
        }

        if (callback != null) {
            callback.onSuccess(call, flags, response);
        }

        reset();
    }

    protected void reset() {
        call = null;
    }

    protected <T> void responseReceived(
            Call<T> call,
            Response<T> response,
            Callback<T> callback,
            CachePolicy<T> cachePolicy
    ) {
        if (response.isSuccessful()) {
            onSuccess(call, response, callback, cachePolicy);
        } else {
            // When response.isSuccessful() is false, the response is treated as an error with a null
            // throwable. The default onError then logs "Unknown error".
            onError(call, null, callback);
        }
    }

    public void stopLoading() {
        if (isCallAlive()) {
            call.cancel();

            // Canceled is published here directly; the call's own onFailure publishes nothing
            // more, because reset has already untracked it.
            setState(Canceled.newInstance(call, flags));
        }

        reset();
    }

    public <T> void update(
            Call<T> call,
            Callback<T> callback,
            CachePolicy<T> cachePolicy,
            EnumSet<Flag> flags
    ) {
        // Null flags count as not forced.
        boolean forced = flags != null && flags.contains(Flag.FORCE);

        if (forced || !isLoading()) {
            // cachePolicy must be non-null unless forced, since its key is read here. For example,
            // FORCE loads even during a running load (unless IF_NOT_LOADING also makes
            // loadFromNetwork return), while null flags with an up-to-date cache do nothing.
            if (forced || !Cache.isUpToDate(cachePolicy.getKey())) {
                loadFromNetwork(call, callback, cachePolicy, flags);
            }
        }
    }

    /**
     * Only onSuccess is required; the default onError logs the error message, or "Unknown error"
     * when there is no throwable.
     */
    public static abstract class Callback<T> {

        public abstract void onSuccess(Call<T> call, EnumSet<Flag> flags, Response<T> response);

        public void onError(Call<T> call, EnumSet<Flag> flags, Throwable error) {
            LogStore.e("NetworkLoader", error != null ? error.getMessage() : "Unknown error");
        }

    }

    /**
     * Receives only the response body; used through onSuccess(NetworkSuccess) to build a Callback.
     */
    public interface NetworkSuccess<E> {

        void onSuccess(E result);

    }

}
