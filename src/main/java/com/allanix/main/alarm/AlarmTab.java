/*
 * Adds the alarm list as the tab at TabBar.ALARMS, creating a new AlarmListFragment for it.
 */
package com.allanix.main.alarm;

import androidx.fragment.app.Fragment;

import com.allanix.main.navigation.TabBar;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class AlarmTab extends TabContainer {
  @Override
  public int getTabPosition() {
    return TabBar.ALARMS;
  }
  
  @Override
  public Fragment instantiateFragment() {
    return new AlarmListFragment();
  }
}
