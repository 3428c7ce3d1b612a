/*
 * Loader state for a failed Retrofit call. It keeps the call, the error the call failed with and
 * the loader flags, all set by newInstance, and reports FAILED.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

public class Failed extends LoaderState {
	Call call;
	Throwable error;

	public static Failed newInstance(Call call, Throwable error, EnumSet<Loader.Flag> flags) {
		Failed state = new Failed();
		state.call = call;
		state.error = error;
		state.flags = flags;
		return state;
	}

	@Override
	public State getState() {
		return State.FAILED;
	}
}
