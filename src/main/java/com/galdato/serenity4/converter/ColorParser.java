package com.galdato.serenity4.converter;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorParser
{
   /**
    * Parses a colour string such as "#336699". A null or unreadable string gives the fallback.
    */
   @ColorInt
   public static int parseColor(String hex, @ColorInt int fallback)
   {
      try
      {
         return Color.parseColor(hex);
      }
      catch (Exception e)
      {
         return fallback;
      }
   }
}
