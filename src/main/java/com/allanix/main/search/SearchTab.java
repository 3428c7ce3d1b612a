/*
 * Supplies the search tab's position in the tab bar and a new SearchFragment each time the tab's
 * fragment is created.
 */
package com.allanix.main.search;

import androidx.fragment.app.Fragment;

import com.allanix.main.navigation.TabBar;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class SearchTab extends TabContainer {
    @Override
    public int getTabPosition() {
        return TabBar.SEARCH;
    }

    @Override
    public Fragment instantiateFragment() {
        return new SearchFragment();
    }
}
