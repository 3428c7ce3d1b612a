package com.allanix.main.ad;

import com.squareup.moshi.Json;

import java.util.Objects;

/**
 * Moshi model for one ad banner. A new instance is disabled, so AdBannerInserter skips it.
 */
public class AdBanner {
  String imageUrl;
  
  boolean isEnabled;
  
  AdTarget target;
  
  /**
   * The JSON key is "type", not the field name.
   */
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
   * List diffing compares non-Alarm rows by hashCode, so every displayed field is part of the
   * hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(new Object[] { Boolean.valueOf(this.isEnabled), this.targetType, this.target, this.imageUrl, this.url });
  }
  
  public boolean isEnabled() {
    return this.isEnabled;
  }
  
  public void setEnabled(boolean paramBoolean) {
    this.isEnabled = paramBoolean;
  }
  
  public void setImageUrl(String paramString) {
    this.imageUrl = paramString;
  }
  
  public void setTarget(AdTarget paramAdTarget) {
    this.target = paramAdTarget;
  }
  
  public void setTargetType(AdTargetType paramAdTargetType) {
    this.targetType = paramAdTargetType;
  }
  
  public void setUrl(String paramString) {
    this.url = paramString;
  }
}
