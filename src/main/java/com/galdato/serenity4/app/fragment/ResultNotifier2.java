/*
 * Passes a result object between fragments through the parent FragmentManager's fragment result
 * API. notify() wraps the result with Parceler into a Bundle under one fixed key. register()
 * attaches a listener for that key, tied to the listening fragment's lifecycle, and getResult
 * unwraps the Bundle.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import org.parceler.Parcels;

public class ResultNotifier2
{
    /**
     * All senders and listeners share this single key, so a newer listener registered on the same
     * FragmentManager replaces the older one.
     */
    private static final String KEY = "ResultNotifier.key";
    private static final String RESULT = "result";

    public static <T> T getResult(Bundle result)
    {
        return Parcels.unwrap(result.getParcelable(RESULT));
    }

    public static <T> void notify(final Fragment fragment, final T result)
    {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT, Parcels.wrap(result));
        fragment.getParentFragmentManager().setFragmentResult(KEY, bundle);
    }

    public static void register(final Fragment fragment)
    {
        // A fragment that does not implement FragmentResultListener is left unregistered.
        if (fragment instanceof FragmentResultListener) {
            register(fragment, (FragmentResultListener) fragment);
        }
    }

    public static void register(final Fragment fragment, final FragmentResultListener listener)
    {
        if (fragment != null) {
            fragment
                .getParentFragmentManager()
                .setFragmentResultListener(
                    KEY,
                    fragment,
                    listener
                );
        }
    }
}
