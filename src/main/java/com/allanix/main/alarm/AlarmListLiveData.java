/*
 * Singleton LiveData for the user's alarm list. It starts from the cached copy, then fetches from
 * Api.dexter through a SmartUpdater while it has active observers. Results are written to the
 * alarm-list cache policy. clear() drops both the cache and the value and then asks for a new
 * load.
 */
package com.allanix.main.alarm;

import com.allanix.main.cache.CacheManager;
import com.allanix.main.network.Api;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import java.util.EnumSet;
import java.util.List;

public class AlarmListLiveData extends NetworkLiveData<List<Alarm>> implements Updatable {
  /**
   * Created on the first getInstance call; the constructor loads the cached list at once.
   */
  static AlarmListLiveData instance;
  
  SmartUpdater smartUpdater = new SmartUpdater(this, true);
  
  protected AlarmListLiveData() {
    loadFromCache();
  }
  
  public static AlarmListLiveData getInstance() {
    if (instance == null)
      instance = new AlarmListLiveData(); 
    return instance;
  }
  
  /**
   * The cache is deleted before the reset so that the update needsUpdate triggers cannot start
   * again from old cached data.
   */
  public void clear() {
    deleteCache();
    setValue(null);
    needsUpdate();
  }
  
  public void deleteCache() {
    Cache.delete(CacheManager.getAlarmListPolicy());
  }
  
  @Override
  public boolean isEmpty() {
    // A null value counts as not empty, so "not loaded yet" is kept apart from "loaded with no
    // alarms".
    return (getValue() != null && getValue().isEmpty());
  }
  
  protected void loadFromCache() {
    getLoader().loadFromCache(CacheManager.getAlarmListPolicy(), setLoadedValue());
  }
  
  public void needsUpdate() {
    this.smartUpdater.needsUpdate();
  }
  
  @Override
  protected void onActive() {
    // Bus registration and SmartUpdater activity both follow whether anyone observes the list, so
    // no events are taken or updates run while nothing is observed.
    EventSystem.getMainBus().register(this);
    this.smartUpdater.onActive();
  }
  
  @Override
  protected void onInactive() {
    EventSystem.getMainBus().unregister(this);
    this.smartUpdater.onInactive();
  }
  
  @Override
  public void update(EnumSet<Loader.Flag> flags) {
    // SmartUpdater calls this with loader flags; the response becomes the value and is stored
    // under the alarm-list cache policy.
    getLoader().update(Api.dexter.fetchAlarmList(), setResponseBody(), CacheManager.getAlarmListPolicy(), flags);
  }
}
