/*
 * Sets whether a banner tap stays in the app or opens its URL.
 */
package com.allanix.main.ad;

import com.squareup.moshi.Json;

public enum AdTargetType {
  @Json(name = "internal")
  INTERNAL,
  @Json(name = "external")
  EXTERNAL;
}
