/*
 * Holds the banners for the alarm list and the watchlist. The current settings are read from the
 * watchlist LiveData, and the getters never return null.
 */
package com.allanix.main.ad;

import com.allanix.main.watchlist.Watchlist;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.squareup.moshi.Json;

import java.util.Objects;

public class AdSettings {
  AdBanner alarmListBanner;
  
  @Json(name = "watchListBanner")
  AdBanner watchlistBanner;
  
  /**
   * Returns the watchlist's settings, or empty settings while no watchlist is loaded yet.
   */
  public static AdSettings get() {
    Watchlist watchlist = WatchlistLiveData.getInstance().getValue();
    return (watchlist != null) ? watchlist.getAdSettings() : new AdSettings();
  }
  
  public AdBanner getAlarmListBanner() {
    // A missing banner becomes a new AdBanner with isEnabled false, so AdBannerInserter skips it.
    return (this.alarmListBanner != null) ? this.alarmListBanner : new AdBanner();
  }
  
  public AdBanner getWatchlistBanner() {
    return (this.watchlistBanner != null) ? this.watchlistBanner : new AdBanner();
  }
  
  @Override
  public int hashCode() {
    return Objects.hash(this.watchlistBanner, this.alarmListBanner);
  }
  
  public void setAlarmListBanner(AdBanner banner) {
    this.alarmListBanner = banner;
  }
  
  public void setWatchlistBanner(AdBanner banner) {
    this.watchlistBanner = banner;
  }
}
