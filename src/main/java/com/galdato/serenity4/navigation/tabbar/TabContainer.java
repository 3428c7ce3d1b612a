/*
 * Abstract fragment that is one page of the tab bar and hosts that tab's own navigation in its
 * child fragment manager. On first creation it places the subclass's root fragment into
 * master_frame and then marks itself ready and notifies the activity's tab bar with its position.
 * Back presses go first to its own BackStack, then to the child fragment back stack. Each child
 * back-stack change posts a FragmentTransactionEvent. Readiness is cleared when the view is
 * destroyed, so TabBar.whenTabReady queues listeners until the next onViewCreated.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.back.BackStack;

public abstract class TabContainer extends SerenityFragment
        implements BackStack.Item,
        ResettableLayout,
        FragmentManager.OnBackStackChangedListener {

    BackStack backStack = new BackStack();
    boolean isReady;

    @Nullable
    public Fragment getActiveFragment() {
        // The fragment shown in master_frame is the tab's current screen, or null before the first
        // transaction has run.
        return getChildFragmentManager().findFragmentById(R.id.master_frame);
    }

    public BackStack getBackStack() {
        return backStack;
    }

    public abstract int getTabPosition();

    public abstract Fragment instantiateFragment();

    public boolean isReady() {
        return isReady;
    }

    @Override
    public boolean onBackPressed() {
        try {
            if (backStack.popBackStack()) {
                return true;
            }
            // popBackStackImmediate runs the pop synchronously and returns true only if an entry
            // was popped.
            if (getChildFragmentManager().popBackStackImmediate()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        EventSystem.getMainBus().post(new FragmentTransactionEvent());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_bar_container_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is added in onViewCreated and removed here, so each view registers it
        // exactly once.
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        isReady = false;
    }

    @SuppressWarnings("WeakerAccess")
    protected void onReady() {
        isReady = true;
        // The tab bar is reached through the activity, so this needs an attached SerenityActivity.
        getSerenityActivity().getTabBar().onTabContainerReady(getTabPosition());
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getChildFragmentManager().addOnBackStackChangedListener(this);
        // On recreation the fragment manager restores the child fragment itself, so the root is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            final Fragment fragment = instantiateFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.master_frame, fragment);
            ft.commit();
        }
        // commit() is asynchronous, so readiness is reported before the root fragment's
        // transaction has executed.
        onReady();
    }

    @Override
    public boolean resetLayout() {
        // Delegates to LayoutResetter with the current screen, which can be null.
        return LayoutResetter.with(getActiveFragment()).tryBest();
    }

    public interface TabContainerReadyListener {

        void onTabContainerReady(int position);
    }
}
