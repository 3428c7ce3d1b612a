package com.allanix.main.watchlist;

import com.allanix.main.cache.CacheManager;
import com.allanix.main.country.Country;
import com.allanix.main.network.Api;
import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import java.util.EnumSet;

/**
 * Process-wide watchlist that is loaded from the cache first and refreshed from the network
 * through SmartUpdater.
 */
public class WatchlistLiveData extends NetworkLiveData<Watchlist> implements Updatable {

	static WatchlistLiveData instance;

	SmartUpdater smartUpdater = new SmartUpdater(this, true);

	protected WatchlistLiveData() {
		loadFromCache();
	}

	/**
	 * Created on first use. Creating it starts the cache load.
	 */
	public static WatchlistLiveData getInstance() {
		if (instance == null)
			instance = new WatchlistLiveData();

		return instance;
	}

	/**
	 * Forces a network fetch.
	 */
	public void checkOnce() {
		update(EnumSet.of(Loader.Flag.FORCE));
	}

	/**
	 * Drops the cached and the in-memory watchlist, then marks it for a reload.
	 */
	public void clear() {
		deleteCache();
		setValue(null);
		needsUpdate();
	}

	public void deleteCache() {
		Cache.delete(CacheManager.getWatchlistPolicy());
	}

	/**
	 * Returns null when the watchlist is unset, empty or has no product with this id.
	 */
	public Product getItem(int id) {
		if (getValue() != null && isEmpty() == false) {
			for (Product item : getValue().getList()) {
				if (item.getId() == id)
					return item;
			}
		}

		return null;
	}

	public int getWatchlistSize() {
		return getValue() != null && getValue().getList() != null ? getValue().getList().size() : 0;
	}

	@Override
	public boolean isEmpty() {
		// False when no watchlist is loaded, so "empty" means only a loaded list with no products.
		return getValue() != null && getValue().getList().isEmpty();
	}

	/**
	 * True when the watchlist is unset or empty. Otherwise returns false at the first product from
	 * another country.
	 */
	public boolean isOfCountry(Country country) {
		if (getValue() != null && isEmpty() == false) {
			for (Product product : getValue().getList()) {
				if (product.getCountry().equals(country) == false)
					return false;
			}
		}

		return true;
	}

	protected void loadFromCache() {
		getLoader().loadFromCache(CacheManager.getWatchlistPolicy(), setLoadedValue());
	}

	public void needsUpdate() {
		smartUpdater.needsUpdate();
	}

	@Override
	protected void onActive() {
		smartUpdater.onActive();
	}

	@Override
	protected void onInactive() {
		smartUpdater.onInactive();
	}

	/**
	 * Changes the list in place and notifies observers. It then drops the cache, whose copy no
	 * longer matches memory. A refresh still running was asked before the change, so it is
	 * stopped, or its answer would bring the old list back.
	 */
	public void removeWatchlistItem(Product item) {
		if (getValue() != null && getValue().getList() != null) {
			getLoader().stopLoading();
			Modifier.with(getValue().getList()).remove(item);
			notifyDataChanged();
			deleteCache();
		}
	}

	@Override
	public void update(EnumSet<Loader.Flag> flags) {
		getLoader().update(Api.dexter.fetchWatchlist(), setResponseBody(), CacheManager.getWatchlistPolicy(), flags);
	}

	/**
	 * Replaces the matching product in place. As with removal, a running refresh is stopped and
	 * the cache is dropped because both are now stale.
	 */
	public void updateWatchlistItem(Product item) {
		if (getValue() != null && getValue().getList() != null) {
			getLoader().stopLoading();
			Modifier.with(getValue().getList()).replace(item);
			notifyDataChanged();
			deleteCache();
		}
	}

}
