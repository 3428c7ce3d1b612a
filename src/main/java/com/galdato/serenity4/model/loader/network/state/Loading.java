/*
 * Loader state for a Retrofit call in progress. It keeps the call and the loader flags in force,
 * is built through newInstance and reports LOADING.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

public class Loading extends LoaderState {
	Call call;

	public static Loading newInstance(Call call, EnumSet<Loader.Flag> flags) {
		Loading state = new Loading();
		state.call = call;
		state.flags = flags;
		return state;
	}

	@Override
	public State getState() {
		return State.LOADING;
	}
}
