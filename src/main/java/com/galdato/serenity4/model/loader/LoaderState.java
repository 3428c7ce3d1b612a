/*
 * Base for loader states: subclasses supply getState. getFlags never returns null and gives an
 * empty set when no flags were set.
 */
package com.galdato.serenity4.model.loader;

import java.util.EnumSet;

public abstract class LoaderState {
	protected EnumSet<Loader.Flag> flags;

	public enum State {
		LOADING,
		SUCCESSFUL,
		FAILED,
		CANCELED
	}

	public EnumSet<Loader.Flag> getFlags() {
		return flags == null ? EnumSet.noneOf(Loader.Flag.class) : flags;
	}

	public abstract State getState();

	public State is() {
		return getState();
	}
}
