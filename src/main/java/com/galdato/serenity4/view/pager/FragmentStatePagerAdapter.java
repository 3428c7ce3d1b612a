package com.galdato.serenity4.view.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {



    /**
     * Keys are positions but getCount is the entry count, so keys must run 0..n-1. Keys 0, 1, 3
     * give a count of 3, and getItem(2) returns null.
     */
    SparseArray<Fragment> fragmentList = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(int i, Fragment fragment) {
        this.fragmentList.put(i, fragment);
    }

    public void addFragment(Fragment fragment) {
        this.fragmentList.append(getCount(), fragment);
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragmentList.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        // Stores the instance the base class returned, so later getItem calls give that fragment.
        this.fragmentList.put(i, fragment);
        return fragment;
    }
}
