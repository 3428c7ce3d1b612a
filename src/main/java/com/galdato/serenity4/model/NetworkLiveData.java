/*
 * LoadableLiveData bound to a NetworkLoader, with helpers that turn Retrofit responses into
 * callbacks. getLoader and getNetworkLoader lazily create the loader in the inherited field and
 * cast it back, so both return the same instance.
 */
package com.galdato.serenity4.model;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class NetworkLiveData<T> extends LoadableLiveData<T> {
	@Override
	public NetworkLoader getLoader() {
		return getNetworkLoader();
	}

	public NetworkLoader getNetworkLoader() {
		if (loader == null) {
			loader = new NetworkLoader();
		}
		return (NetworkLoader) loader;
	}

	public <E> NetworkLoader.Callback<E> onSuccess(final NetworkLoader.NetworkSuccess<E> success) {
		return new NetworkLoader.Callback<E>() {
			@Override
			public void onSuccess(Call<E> call, EnumSet<Loader.Flag> flags, Response<E> response) {
				success.onSuccess(response.body());
			}
		};
	}

	public NetworkLoader.Callback<T> setResponseBody() {
		return new NetworkLoader.Callback<T>() {
			@Override
			public void onSuccess(Call<T> call, EnumSet<Loader.Flag> flags, Response<T> response) {
				// Unlike setLoadedValue, this has no thread check. LiveData.setValue must run on
				// the main thread, and hasChanged still decides whether observers hear of the
				// change.
				setValue(response.body());
			}
		};
	}
}
