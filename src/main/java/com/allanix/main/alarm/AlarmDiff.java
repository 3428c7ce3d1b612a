/*
 * Tells the list adapter when rows are the same item and when they must be redrawn. Alarm rows
 * match on product id and compare on a hash of the fields shown on screen; other rows, such as ad
 * banners, compare their hashCode.
 */
package com.allanix.main.alarm;

import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class AlarmDiff extends RecyclerView.Diff {
  @Override
  public boolean areContentsTheSame(Object oldItem, Object newItem) {
    if (oldItem instanceof Alarm && newItem instanceof Alarm) {
      // Only the fields the row shows feed this hash, so changes to other product fields cause no
      // redraw.
      return (getHash((Alarm)oldItem) == getHash((Alarm)newItem));
    } 
    // Rows of mixed or non-Alarm types count as the same only when their hashCode values are
    // equal.
    return (oldItem.hashCode() == newItem.hashCode());
  }
  
  @Override
  public boolean areItemsTheSame(Object oldItem, Object newItem) {
    if (oldItem instanceof Alarm && newItem instanceof Alarm) {
      // Both alarms must have a product here, or this line throws.
      return (((Alarm)oldItem).getProduct().getId() == ((Alarm)newItem).getProduct().getId());
    } 
    return (oldItem.hashCode() == newItem.hashCode());
  }
  
  protected int getHash(Alarm alarm) {
    Product product = alarm.getProduct();
    return Objects.hash(product.getTitle(), alarm.getPrice(), product.getRating(), product.getRatingCount(), alarm.getTime());
  }
}
