/*
 * Holds one alarm decoded from JSON: the product it concerns, the price from "productPrice" and
 * the time text from "sentTime".
 */
package com.allanix.main.alarm;

import com.allanix.main.watchlist.product.Product;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class Alarm {
  /**
   * A JSON null for productPrice decodes as 0.0 instead of failing.
   */
  @FallbackOnNull(fallbackFloat = 0.0F)
  @Json(name = "productPrice")
  float price;
  
  Product product;
  
  @Json(name = "sentTime")
  String time;
  
  public float getPrice() {
    return this.price;
  }
  
  public Product getProduct() {
    return this.product;
  }
  
  public String getTime() {
    return this.time;
  }
  
  @Override
  public int hashCode() {
    // Combines product, time and price, so the hash changes when any of them changes.
    return Objects.hash(this.product, this.time, this.price);
  }
  
  public void setPrice(float price) {
    this.price = price;
  }
  
  public void setProduct(Product product) {
    this.product = product;
  }
  
  public void setTime(String time) {
    this.time = time;
  }
}
