/*
 * Formats numbers in the device's default locale with HALF_UP rounding. It also formats
 * percentages, builds short thousand, million and billion forms on top of format(double, int), and
 * parses locale text back to a double.
 */
package com.galdato.serenity4.converter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdato.serenity4.R;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class NumberConverter
{
   @NonNull
   public static NumberConverter get()
   {
      return new NumberConverter();
   }

   @NonNull
   public String format(double value)
   {
      // No fraction limits are set, so the number instance's default maximum of three fraction
      // digits applies.
      NumberFormat format = NumberFormat.getNumberInstance();
      format.setGroupingUsed(true);
      format.setRoundingMode(RoundingMode.HALF_UP);

      return format.format(value);
   }

   @NonNull
   public String format(double value, int decimalPlaces)
   {
      return format(value, decimalPlaces, true);
   }

   @NonNull
   public String format(double value, int decimalPlaces, boolean groupingUsed)
   {
      NumberFormat format = NumberFormat.getNumberInstance();
      format.setGroupingUsed(groupingUsed);
      format.setMinimumFractionDigits(decimalPlaces);
      format.setMaximumFractionDigits(decimalPlaces);
      format.setRoundingMode(RoundingMode.HALF_UP);

      return format.format(value);
   }

   @NonNull
   public String format(long value)
   {
      return format(value, true);
   }

   @NonNull
   public String format(long value, boolean groupingUsed)
   {
      NumberFormat format = NumberFormat.getNumberInstance();
      format.setGroupingUsed(groupingUsed);
      format.setMinimumFractionDigits(0);
      format.setMaximumFractionDigits(0);
      format.setRoundingMode(RoundingMode.HALF_UP);

      return format.format(value);
   }

   @NonNull
   public String formatPercentage(double value, int decimalPlaces)
   {
      // The percent instance multiplies by 100: 0.125 with one decimal gives "12.5%" in an English
      // locale.
      NumberFormat format = NumberFormat.getPercentInstance();
      format.setGroupingUsed(true);
      format.setMinimumFractionDigits(decimalPlaces);
      format.setMaximumFractionDigits(decimalPlaces);
      format.setRoundingMode(RoundingMode.HALF_UP);

      return format.format(value);
   }

   @NonNull
   public String shorten(@NonNull Context context, double value, int decimalPlaces)
   {
      String suffix = null;

      // The three steps run in order, each only after the previous division. So 2,500,000 with one
      // decimal becomes 2.5 plus the million suffix. Values of a thousand billions or more stay in
      // billions, with larger numbers.
      if (value >= 1000 || value <= -1000)
      {
         value /= 1000;
         suffix = context.getString(R.string.short_thousand);
      }

      if (value >= 1000 || value <= -1000)
      {
         value /= 1000;
         suffix = context.getString(R.string.short_million);
      }

      if (value >= 1000 || value <= -1000)
      {
         value /= 1000;
         suffix = context.getString(R.string.short_billion);
      }

      return format(value, decimalPlaces) + ((suffix != null) ? (" " + suffix) : "");
   }

   @NonNull
   public String shorten(@NonNull Context context, long value)
   {
      // The long widens to double and is shown with no decimals.
      return shorten(context, value, 0);
   }

   public double toDouble(@NonNull String value)
   {
      double number = 0.0;

      try
      {
         // Parsing follows the default locale and stops at the first character it can't use;
         // unparsable text returns 0.0.
         number = NumberFormat.getNumberInstance().parse(value).doubleValue();
      }
      catch (Exception ignored) {}

      return number;
   }
}
