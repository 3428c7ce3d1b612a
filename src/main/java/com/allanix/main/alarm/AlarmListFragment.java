/*
 * Shows the alarm list tab. The view is built from shared outer and list layouts, and the list is
 * observed from AlarmListLiveData. Each new alarm list, or any change in subscription, rebuilds
 * the rows and adds the alarm-list ad banner when it applies. The rows are then submitted to the
 * adapter. LoadHandling covers the loading and empty states, using a bell image and an empty-list
 * message.
 */
package com.allanix.main.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allanix.main.R;
import com.allanix.main.ad.AdBannerInserter;
import com.allanix.main.ad.AdSettings;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionObservable;
import com.allanix.main.view.adapter.BaseAdapter;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AlarmListFragment extends SerenityFragment {
  RecyclerView recyclerView;
  
  protected void initObservers() {
    AlarmListLiveData alarmListLiveData = AlarmListLiveData.getInstance();
    alarmListLiveData.observe(getViewLifecycleOwner(), this::updateList);
    // LoadHandling watches the same LiveData to show the empty style when the list is loaded but
    // has no alarms.
    LoadHandling.forFragment(this, alarmListLiveData).setEmptyStyle(R.mipmap.bell_dx, getString(R.string.empty_alarm_list));
    // A change in subscription rebuilds the rows from the current value so the banner appears or
    // goes away without a refetch.
    SubscriptionObservable.observe(getViewLifecycleOwner(), this::onSubscriptionChanged);
  }
  
  protected void initRecyclerList() {
    this.recyclerView = getView().findViewById(R.id.list);
    this.recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
  }
  
  protected void initToolbar() {
    ((Toolbar)getView().findViewById(R.id.toolbar)).register(this).setTitle(R.string.tab_alarms);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // handlerLayouts adds the views LoadHandling uses for its loading and empty states.
    return Layout.forFragment(getContext()).resources(R.layout.outer_layout, R.layout.recycler_list).handlerLayouts().get();
  }
  
  protected void onSubscriptionChanged(Subscription subscription) {
    updateList(AlarmListLiveData.getInstance().getValue());
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Observers are registered before the RecyclerView is set up; updateList needs recyclerView to
    // be set once values are delivered.
    initObservers();
    initToolbar();
    initRecyclerList();
  }
  
  protected void updateList(List<Alarm> alarms) {
    // A fresh list is built each time so the banner insert never changes the LiveData's own list.
    List arrayList = new ArrayList();
    // A null value, which means not loaded or cleared, leaves the rows already shown in place.
    if (alarms != null) {
      arrayList.addAll(alarms);
      AdBannerInserter.get().insert(arrayList, AdSettings.get().getAlarmListBanner());
      this.recyclerView.getAdapter().submitList(arrayList);
    } 
  }
}
