/*
 * Configures a four-tab bar: its layout, its back stack behaviour, the view id of each tab button
 * and the fragment created for each tab. All of these are keyed by the position constants below.
 * After the base view setup, two empty hooks run for subclasses to fill.
 */
package com.allanix.main.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.allanix.main.R;
import com.allanix.main.alarm.AlarmTab;
import com.allanix.main.plus.PlusPackageTab;
import com.allanix.main.search.SearchTab;
import com.allanix.main.watchlist.WatchlistTab;
import com.galdato.serenity4.navigation.tabbar.backstack.FinishAfterStartBackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;

public class TabBar extends com.galdato.serenity4.navigation.tabbar.TabBar {

    /**
     * Tab numbers
     */
    public static final int WATCHLIST = 0;
    public static final int SEARCH = 1;
    public static final int PLUS_PACKAGE = 2;
    public static final int ALARMS = 3;

    /**
     * Must equal the number of positions handled in getViewId and instantiateTab, which is 0 to 3.
     */
    static final int TAB_COUNT = 4;

    @Override
    protected TabBarBackStack createBackStack() {
        // The back stack type is picked here; the base class decides how back presses move between
        // tabs.
        return new FinishAfterStartBackStack();
    }

    @Override
    protected int getLayout() {
        return R.layout.tab_bar;
    }

    @Override
    protected int getTabCount() {
        return TAB_COUNT;
    }

    @Override
    protected int getViewId(int position) {
        switch (position) {
            case WATCHLIST: return R.id.tab_watchlist;
            case SEARCH: return R.id.tab_search;
            case PLUS_PACKAGE: return R.id.tab_plus_package;
            case ALARMS: return R.id.tab_alarms;
        }

        // Positions outside 0 to 3 yield 0, which is not a resource id.
        return 0;
    }

    protected void initObservers() {

    }

    protected void initViews() {

    }

    @Override
    protected Fragment instantiateTab(int position) {
        switch (position) {
            case WATCHLIST: return new WatchlistTab();
            case SEARCH: return new SearchTab();
            case PLUS_PACKAGE: return new PlusPackageTab();
            case ALARMS: return new AlarmTab();
        }

        // Unknown positions produce no fragment.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both hooks run after the base setup, so overrides can rely on the base view being ready.
        initViews();
        initObservers();
    }

}
