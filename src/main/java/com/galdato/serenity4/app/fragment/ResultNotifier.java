/*
 * Passes a result object from one fragment to the fragment registered as its target. notify()
 * wraps the result with Parceler into an Intent extra and calls the target's onActivityResult
 * directly with codes 0. The target unwraps it with getResult.
 */
package com.galdato.serenity4.app.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

public class ResultNotifier
{
    public static <T> T getResult(final Intent intent)
    {
        return Parcels.unwrap(intent.getParcelableExtra("result"));
    }

    public static boolean hasTarget(final Fragment fragment)
    {
        return fragment.getTargetFragment() != null;
    }

    public static<T> void notify(final Fragment fragment, final T result)
    {
        if (fragment.getTargetFragment() != null) {
            final Intent intent = new Intent();
            intent.putExtra("result", Parcels.wrap(result));
            fragment.getTargetFragment().onActivityResult(0, 0, intent);
        }
    }

    public static void register(final Fragment target, final Fragment fragment)
    {
        // With a null target nothing is set, so a later notify from this fragment does nothing.
        if (target != null) {
            fragment.setTargetFragment(target, 0);
        }
    }
}
