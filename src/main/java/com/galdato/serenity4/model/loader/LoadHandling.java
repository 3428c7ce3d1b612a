/*
 * Static entry points that wire a LoadableLiveData or a Loader to UI load handling. Each one
 * delegates to the register method of the fragment, view or dialog handler, and none keeps state
 * of its own.
 */
package com.galdato.serenity4.model.loader;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.network.DialogLoadHandler;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;
import com.galdato.serenity4.model.loader.network.ViewLoadHandler;

public class LoadHandling {
	public static FragmentLoadHandler forFragment(final Fragment fragment, LoadableLiveData liveData) {
		return FragmentLoadHandler.register(fragment, liveData);
	}

	/**
	 * For use where no Fragment is at hand: the lifecycle owner and parent view are passed
	 * instead.
	 */
	public static FragmentLoadHandler forFragment(LifecycleOwner lifecycleOwner, View parentView, LoadableLiveData liveData) {
		return FragmentLoadHandler.register(lifecycleOwner, parentView, liveData);
	}

	public static ViewLoadHandler forView(LifecycleOwner lifecycleOwner, final View view, LoadableLiveData liveData) {
		return ViewLoadHandler.register(lifecycleOwner, view, liveData);
	}

	public static DialogLoadHandler withDialog(Fragment fragment, Loader loader) {
		return DialogLoadHandler.register(fragment, loader);
	}
}
