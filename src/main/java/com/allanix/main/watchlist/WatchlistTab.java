/*
 * Tab container for the watchlist that reports TabBar.WATCHLIST as its position and creates a new
 * WatchlistFragment on each instantiateFragment call.
 */
package com.allanix.main.watchlist;

import androidx.fragment.app.Fragment;

import com.allanix.main.navigation.TabBar;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class WatchlistTab extends TabContainer {

	@Override
	public int getTabPosition() {
		return TabBar.WATCHLIST;
	}

	@Override
	public Fragment instantiateFragment() {
		return new WatchlistFragment();
	}
}
