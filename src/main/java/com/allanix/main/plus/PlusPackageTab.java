/*
 * Places the plus package tab at TabBar.PLUS_PACKAGE and creates a new PlusPackageFragment each
 * time the tab's fragment is instantiated.
 */
package com.allanix.main.plus;

import androidx.fragment.app.Fragment;

import com.allanix.main.navigation.TabBar;
import com.allanix.main.plus.purchase.PlusPackageFragment;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class PlusPackageTab extends TabContainer {

    @Override
    public int getTabPosition() {
        return TabBar.PLUS_PACKAGE;
    }

    @Override
    public Fragment instantiateFragment() {
        return new PlusPackageFragment();
    }

}
