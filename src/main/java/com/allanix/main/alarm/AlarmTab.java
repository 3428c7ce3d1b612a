package com.allanix.main.alarm;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class AlarmTab extends TabContainer {
  @Override
  public int getTabPosition() {
    return 3;
  }
  
  @Override
  public Fragment instantiateFragment() {
    return new AlarmListFragment();
  }
}
