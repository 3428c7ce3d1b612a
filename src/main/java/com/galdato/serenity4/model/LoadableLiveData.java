package com.galdato.serenity4.model;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;
import java.util.Objects;

public class LoadableLiveData<T> extends MutableLiveData<T> {
	protected transient Loader loader;

	public interface Loaded<T> {
		void onLoaded(T data);
	}

	boolean isUpdatesEnabled = true;

	public void forcePostValue(T value) {
		super.postValue(value); // this method is meant to forcefully update data no matter what is passed and what is passed before
							 	// ignoring hasChanged method
	}

	public void forceSetValue(T value) {
		super.setValue(value); // this method is meant to forcefully update data no matter what is passed and what is passed before
							 	// ignoring hasChanged method
	}

	public Loader getLoader() {
		if (loader == null) {
			loader = new Loader();
		}
		return loader;
	}

	/**
	 * Compares hash codes, not equals. A different value with an equal hash is skipped, and so is
	 * the same object after an in-place change. A null value always passes.
	 */
	protected boolean hasChanged(T value) {
		return value == null || value.hashCode() != Objects.hashCode(getValue());
	}

	/**
	 * Always false here.
	 */
	public boolean isEmpty() { return false; }

	protected boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public boolean isUpdatesEnabled(EnumSet<Loader.Flag> flags) {
		// Null flags count as not user-triggered.
		return isUpdatesEnabled || flags != null && flags.contains(Loader.Flag.IS_USER_TRIGGERED); // user action can update data no matter if data updates requested or not
	}

	/**
	 * Emits the current value through super, bypassing hasChanged, so observers see changes made
	 * in place.
	 */
	public void notifyDataChanged() {
		super.setValue(getValue());
	}

	protected <E> Loader.Callback<E> onLoaded(final Loaded<E> loaded) {
		return new Loader.Callback<E>() {
			@Override
			public void onSuccess(E data) {
				loaded.onLoaded(data);
			}
		};
	}

	@Override
	public void postValue(T value) {
		if (hasChanged(value)) {
			super.postValue(value);
			Log.d("LiveData", "updated: " + (value != null ? value.toString() : "null"));
		} else {
			Log.d("LiveData", "skipped: " + (value != null ? value.toString() : "null"));
		}
	}

	protected Loader.Callback<T> setLoadedValue() {
		return new Loader.Callback<T>() {
			@Override
			public void onSuccess(T data) {
				// LiveData allows setValue only on the main thread, so results from other threads
				// are posted.
				if (isOnMainThread()) {
					setValue(data);
				} else {
					postValue(data);
				}
			}
		};
	}

	public void setUpdatesEnabled(boolean enabled) {
		isUpdatesEnabled = enabled;
	}

	@Override
	public void setValue(T value) {
		if (hasChanged(value)) {
			super.setValue(value);

			Log.d("LiveData", "updated: " + (value != null ? value.toString() : "null"));
		} else {
			Log.d("LiveData", "skipped: " + (value != null ? value.toString() : "null"));
		}
	}
}
