/*
 * Loader state for a Retrofit call that got a response, typed by the response body. newInstance
 * sets the call, the response and the flags, and the state reports SUCCESSFUL.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class Successful<T> extends LoaderState {
	Call<T> call;
	Response<T> response;

	public static <T> Successful<T> newInstance(Call<T> call, Response<T> response, EnumSet<Loader.Flag> flags) {
		Successful<T> state = new Successful<>();
		state.call = call;
		state.response = response;
		state.flags = flags;
		return state;
	}

	/**
	 * Returns the whole Retrofit response, so callers can read the status code as well as the
	 * body.
	 */
	public Response<T> getResponse() {
		return response;
	}

	@Override
	public State getState() {
		return State.SUCCESSFUL;
	}
}
