/*
 * Sets the in-app places a banner can open; "plus" maps to PLUS_PACKAGE.
 */
package com.allanix.main.ad;

import com.squareup.moshi.Json;

public enum AdTarget {
  @Json(name = "plus")
  PLUS_PACKAGE;
}
