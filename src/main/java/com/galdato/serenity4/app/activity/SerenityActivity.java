/*
 * Base activity with two fragment frames, a master frame and a tab bar frame, whose fragments are
 * swapped by replace transactions. It exposes the support fragment manager and the active tab's
 * child manager. A back press goes first to a listener list, then to a custom back stack, and
 * reaches the platform only when that stack pops nothing. A visibility flag follows onResume and
 * onPause. Icepick restores the instance's annotated fields after the framework restores its own
 * state, and saves them after the framework saves its own.
 */
package com.galdato.serenity4.app.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.back.BackPressedListenerList;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.TabBar;

import icepick.Icepick;

public class SerenityActivity extends AppCompatActivity {

    BackStack backStack = new BackStack();
    BackPressedListenerList backPressedListenerList = new BackPressedListenerList();

    boolean isVisible;
    LifecycleRegistry lifecycleRegistry;

    public BackPressedListenerList getBackPressedListenerList() {
        return backPressedListenerList;
    }


    public BackStack getBackStack() {
        return backStack;
    }


    @NonNull
    @Override
    public Lifecycle getLifecycle() {

        // The registry is created on first use, not in a field initializer, because a field
        // initializer runs after the superclass constructor and would leave any call made from
        // that constructor seeing null.
        if ( lifecycleRegistry == null )
            lifecycleRegistry = new LifecycleRegistry(this);

        return lifecycleRegistry;
    }


    public Fragment getMasterFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.master_frame);
    }


    public FragmentManager getRootFragmentManager() {
        return getSupportFragmentManager();
    }


    public TabBar getTabBar() {
        // Returns null when no fragment sits in the tab_bar frame, and throws ClassCastException
        // if the fragment there is not a TabBar.
        return (TabBar)getSupportFragmentManager().findFragmentById(R.id.tab_bar);
    }


    public FragmentManager getTabFragmentManager() {

        // Any failure along the chain yields null, so callers must check the result. One case is a
        // null tab bar before the setTabBar transaction has run.
        try {
            return getTabBar().getActiveTab().getChildFragmentManager();
        }

        catch (Exception e) {
            return null;
        }

    }


    public boolean isVisible() {
        return isVisible;
    }


    @Override
    public void onBackPressed() {
        // Listeners hear every back press, even one that the back stack then consumes.
        backPressedListenerList.onBackPressed();

        // A false result means nothing was popped, and only then does the default handling run,
        // which may pop the fragment back stack or finish the activity.
        if (! backStack.popBackStack())
            super.onBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isVisible is true only between onResume and onPause.
        isVisible = true;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }


    public void setMasterFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the frame holds. commit is asynchronous, so
        // getMasterFragment called right after may still return the old fragment, and a commit
        // after onSaveInstanceState throws IllegalStateException.
        fragmentTransaction.replace(R.id.master_frame, fragment);
        fragmentTransaction.commit();
    }


    public void setTabBar(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same commit timing and state-loss rules as in setMasterFragment apply here.
        fragmentTransaction.replace(R.id.tab_bar, fragment);
        fragmentTransaction.commit();
    }

}
