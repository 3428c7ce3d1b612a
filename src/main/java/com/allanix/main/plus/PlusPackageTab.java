package com.allanix.main.plus;

import androidx.fragment.app.Fragment;

import com.allanix.main.plus.purchase.PlusPackageFragment;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class PlusPackageTab extends TabContainer {

    @Override
    public int getTabPosition() {
        return 2;
    }

    @Override
    public Fragment instantiateFragment() {
        return new PlusPackageFragment();
    }

}
