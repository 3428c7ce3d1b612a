/*
 * Base loader that publishes its progress as LoaderState through a lazily created LiveData and
 * wraps Cache access keyed by CachePolicy. Subclasses report progress through setState, and
 * observers read it through getState.
 */
package com.galdato.serenity4.model.loader;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;

public class Loader {
	public enum Flag {
		FORCE,
		IS_USER_TRIGGERED,      // is the load triggered by user action or naturally within lifecycle
		IF_NOT_LOADING          // load only if not currently in LOADING state
	}

	public static abstract class Callback<T> {
		public abstract void onSuccess(T t);

		public void onError(Throwable error) {
			// The default error handling only logs, and a null error is logged as Unknown error.
			LogStore.e("Loader", error != null ? error.getMessage() : "Unknown error");
		}
	}

	MutableLiveData<LoaderState> state;

	public <T> void deleteFromCache(@NonNull CachePolicy<T> type) {
		Cache.delete(type);
	}

	public LiveData<LoaderState> getState() {
		if (state == null) {
			state = new MutableLiveData<>();
		}
		return state;
	}

	public boolean isLoading() {
		// Reads false until a state is set, and also while a posted LOADING state is still
		// pending.
		return state != null
				&& state.getValue() != null
				&& state.getValue().is() == LoaderState.State.LOADING;
	}

	protected boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public <T> void loadFromCache(@NonNull CachePolicy<T> type, @NonNull Callback<T> callback) {
		callback.onSuccess(Cache.get(type));
	}

	public <T> void putToCache(@NonNull CachePolicy<T> type, T value) {
		Cache.put(type, value);
	}

	protected void setState(@NonNull LoaderState state) {
		if (this.state == null) {
			this.state = new MutableLiveData<>();
		}
		// setValue requires the main thread. From any other thread, postValue queues the state, so
		// getState reads the old value until the main loop applies it.
		if (this.isOnMainThread()) {
			this.state.setValue(state);
		} else {
			this.state.postValue(state);
		}
	}
}
