/*
 * Static entry point that picks a load handler for a screen. The fragment and view handlers from
 * the library observe LoadableLiveData, while withDialog attaches this package's DialogLoadHandler
 * to a Loader, which also reports failing ApiResponse statuses.
 */
package com.allanix.main.network;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;
import com.galdato.serenity4.model.loader.network.ViewLoadHandler;

public class LoadHandling {

    public static FragmentLoadHandler forFragment(Fragment fragment, LoadableLiveData<?> liveData) {
        return FragmentLoadHandler.register(fragment, liveData);
    }

    /**
     * Variant for callers that supply the lifecycle owner and view separately instead of a
     * Fragment.
     */
    public static FragmentLoadHandler forFragment(LifecycleOwner lifecycleOwner,
                                                  View view,
                                                  LoadableLiveData<?> liveData) {
        return FragmentLoadHandler.register(lifecycleOwner, view, liveData);
    }

    public static ViewLoadHandler forView(LifecycleOwner lifecycleOwner,
                                          View view,
                                          LoadableLiveData<?> liveData) {
        return ViewLoadHandler.register(lifecycleOwner, view, liveData);
    }

    public static DialogLoadHandler withDialog(Fragment fragment, Loader loader) {
        return DialogLoadHandler.register(fragment, loader);
    }
}
