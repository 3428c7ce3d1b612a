/*
 * Holds one advertising banner decoded with Moshi: its image, whether it shows, and where a tap
 * leads, either an in-app target or an external URL. The "type" JSON key fills targetType, and
 * that field picks which of target or url applies.
 */
package com.allanix.main.ad;

import com.squareup.moshi.Json;

import java.util.Objects;

public class AdBanner {
  String imageUrl;
  
  boolean isEnabled;
  
  AdTarget target;
  
  @Json(name = "type")
  AdTargetType targetType;
  
  String url;
  
  public String getImageUrl() {
    return this.imageUrl;
  }
  
  public AdTarget getTarget() {
    return this.target;
  }
  
  public AdTargetType getTargetType() {
    return this.targetType;
  }
  
  public String getUrl() {
    return this.url;
  }
  
  /**
   * Combines all five fields, so list diffing that falls back to hashCode, as AlarmDiff does for
   * non-Alarm rows, redraws the banner when any field changes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(this.isEnabled, this.targetType, this.target, this.imageUrl, this.url);
  }
  
  public boolean isEnabled() {
    return this.isEnabled;
  }
  
  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
  }
  
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
  
  public void setTarget(AdTarget target) {
    this.target = target;
  }
  
  public void setTargetType(AdTargetType targetType) {
    this.targetType = targetType;
  }
  
  public void setUrl(String url) {
    this.url = url;
  }
}
