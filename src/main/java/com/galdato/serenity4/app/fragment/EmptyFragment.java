/*
 * A fragment that shows an empty layout, optionally tinted by a color resource id passed in its
 * arguments under "color".
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Layout;

public class EmptyFragment extends SerenityFragment
{
    public static EmptyFragment newInstance(int backgroundColorResId)
    {
        final EmptyFragment fragment = new EmptyFragment();

        final Bundle args = new Bundle();
        args.putInt("color", backgroundColorResId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        return Layout
            .forFragment(getContext())
            .resource(R.layout.empty_fragment)
            .get();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            final int backgroundColor = args.getInt("color", 0);
            // A missing argument reads as 0 and keeps the layout's own background. Only a positive
            // id is applied, resolved to a color through the view's context.
            if (backgroundColor > 0) {
                final View layout = view.findViewById(R.id.layout);
                layout.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColor));
            }
        }
    }
}
