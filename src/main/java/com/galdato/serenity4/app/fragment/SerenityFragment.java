package com.galdato.serenity4.app.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.activity.SerenityActivity;

import icepick.Icepick;

/**
 * Base fragment hosted by a SerenityActivity. Its @State fields are saved and restored like the
 * activity's.
 */
public class SerenityFragment extends Fragment {

    public SerenityActivity getSerenityActivity() {
        return (SerenityActivity) getActivity();
    }

    public FragmentManager getTabFragmentManager() {
        return getSerenityActivity().getTabFragmentManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Pops the parent fragment manager's back stack; false when it has no entry.
     */
    public boolean popBackStack() {
        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }
}
