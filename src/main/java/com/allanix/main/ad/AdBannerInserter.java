/*
 * Puts an ad banner into a list of rows that is about to be shown, unless the user is subscribed
 * or the banner is missing or disabled.
 */
package com.allanix.main.ad;

import com.allanix.main.plus.subscription.Subscription;

import java.util.List;

public class AdBannerInserter {
  public static final int BANNER_POSITION = 2;
  
  public static AdBannerInserter get() {
    return new AdBannerInserter();
  }
  
  public void insert(List rows, AdBanner banner) {
    if (rows == null)
      return; 
    if (rows.size() < 1)
      return; 
    if (Subscription.subscribed())
      return; 
    if (banner == null)
      return; 
    if (!banner.isEnabled())
      return; 
    // Index 1 puts the banner right after the first row; with exactly one row it becomes the last
    // row.
    rows.add(1, banner);
  }
}
