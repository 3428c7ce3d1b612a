package com.allanix.main.alarm;

import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class AlarmDiff extends RecyclerView.Diff {
  /**
   * Alarm contents count as unchanged when their displayed fields hash equally. Other rows, such
   * as ad banners, fall back to hashCode.
   */
  @Override
  public boolean areContentsTheSame(Object paramObject1, Object paramObject2) {
    if (paramObject1 instanceof Alarm && paramObject2 instanceof Alarm) {
      paramObject1 = (Alarm)paramObject1;
      paramObject2 = (Alarm)paramObject2;
      return (getHash((Alarm)paramObject1) == getHash((Alarm)paramObject2));
    } 
    return (paramObject1.hashCode() == paramObject2.hashCode());
  }
  
  @Override
  public boolean areItemsTheSame(Object paramObject1, Object paramObject2) {
    if (paramObject1 instanceof Alarm && paramObject2 instanceof Alarm) {
      paramObject1 = (Alarm)paramObject1;
      paramObject2 = (Alarm)paramObject2;
      return (((Alarm)paramObject1).getProduct().getId() == ((Alarm)paramObject2).getProduct().getId());
    } 
    return (paramObject1.hashCode() == paramObject2.hashCode());
  }
  
  /**
   * Hashes only the fields AlarmViewHolder shows, so other product changes do not rebind the row.
   */
  protected int getHash(Alarm paramAlarm) {
    Product product = paramAlarm.getProduct();
    return Objects.hash(new Object[] { product.getTitle(), Float.valueOf(paramAlarm.getPrice()), Float.valueOf(product.getRating()), Integer.valueOf(product.getRatingCount()), paramAlarm.getTime() });
  }
}
