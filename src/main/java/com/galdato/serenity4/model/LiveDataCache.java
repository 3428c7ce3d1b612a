/*
 * Process-wide cache of LiveData objects keyed by string, kept in least-recently-used order. apply
 * returns the cached object for a key or builds and stores a new one. Each hit in get moves its
 * key to the end, and put drops the entry at index 0 once the size passes the limit; with the
 * default 100, the 101st entry evicts the oldest. When disabled, get returns null and put stores
 * nothing, so apply builds a fresh object on every call.
 */
package com.galdato.serenity4.model;

import androidx.lifecycle.LiveData;

public class LiveDataCache {
	static LiveDataCache instance;

	public static final int DEFAULT_LIMIT = 100;

	IndexMap<String, LiveData> entries = new IndexMap<>();
	int limit = DEFAULT_LIMIT;
	boolean isEnabled = true;

	protected LiveDataCache() { }

	public static LiveDataCache getInstance() {
		if (instance == null) {
			instance = new LiveDataCache();
		}
		return instance;
	}

	public <T> T apply(String cacheKey, InstantiationCallback<T> instantiationCallback) {
		T instance = get(cacheKey);
		if (instance == null) {
			instance = instantiationCallback.instantiate();
			// The built object must be a LiveData, or this cast throws ClassCastException.
			put(cacheKey, (LiveData) instance);
		} else if (instance instanceof ReuseCallback) {
			((ReuseCallback) instance).onReuse();
		}
		return instance;
	}

	public void clear() {
		entries.clear();
	}

	public <T> T get(String cacheKey) {
		if (isEnabled) {
			T instance = (T) entries.get(cacheKey);
			if (instance != null) {
				setIsUsed(cacheKey);
			}
			return instance;
		}
		return null;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void put(String cacheKey, LiveData instance) {
		if (isEnabled) {
			entries.add(cacheKey, instance);
			if (entries.size() > limit) {
				entries.removeAt(0);
			}
		}
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public void setIsUsed(String cacheKey) {
		if (entries.getIndex(cacheKey) < entries.size() - 1) {
			LiveData liveData = entries.removeKey(cacheKey);
			entries.add(cacheKey, liveData);
		}
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public interface InstantiationCallback<T> {
		T instantiate();
	}

	public interface ReuseCallback {
		void onReuse();
	}
}
