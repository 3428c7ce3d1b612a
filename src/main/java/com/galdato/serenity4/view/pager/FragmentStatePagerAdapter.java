/*
 * A pager adapter serving fragments from a SparseArray keyed by position; the page count is the
 * number of stored entries.
 */
package com.galdato.serenity4.view.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {



    SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(int position, Fragment fragment) {
        this.fragments.put(position, fragment);
    }

    public void addFragment(Fragment fragment) {
        // Appends at key getCount(), so adding in order gives keys 0, 1, 2 matching the positions
        // the pager requests.
        this.fragments.append(getCount(), fragment);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        // The base class may return a fragment restored from saved state, so the entry is replaced
        // with the instance actually shown.
        this.fragments.put(position, fragment);
        return fragment;
    }
}
