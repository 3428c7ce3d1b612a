package com.galdato.serenity4.converter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Converts between DIP- or pixel-sizes.
 */
public class ScreenConverter
{
   Context context;

   public ScreenConverter(@NonNull Context context)
   {
      this.context = context;
   }

   public static ScreenConverter with(@NonNull Context context)
   {
      return new ScreenConverter(context);
   }

   /**
    * Converts DIP to pixels.
    *
    * @param dip Device-independed pixels.
    *
    * @return Corresponding pixel-size.
    */
   public float dipToPixels(float dip)
   {
      // Density is read on every call, so results follow the context's current configuration. At
      // density 2.0, 10 dip gives 20 px, unrounded.
      return dip * this.context.getResources().getDisplayMetrics().density;
   }

   /**
    * Converts pixels to DIP.
    *
    * @param pixels Physical pixels.
    *
    * @return Corresponding DIP-size.
    */
   public float pixelsToDip(float pixels)
   {
      // Inverse of dipToPixels: 20 px at density 2.0 gives 10 dip.
      return pixels / this.context.getResources().getDisplayMetrics().density;
   }
}
