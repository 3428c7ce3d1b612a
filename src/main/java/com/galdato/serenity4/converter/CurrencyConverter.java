/*
 * Formats amounts as currency text in the device's default locale, with HALF_UP rounding, grouping
 * and a fixed number of decimals. The string argument is looked up as an ISO 4217 currency code.
 * When that lookup fails, both format overloads fall back to a plain locale number with the string
 * appended after a space, and getSymbol returns its input unchanged.
 */
package com.galdato.serenity4.converter;

import androidx.annotation.NonNull;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats currency-values with specific rounding.
 */
public class CurrencyConverter
{
   public static CurrencyConverter get()
   {
      return new CurrencyConverter();
   }

   @NonNull
   public String format(double value, @NonNull String currencySymbol, int decimalPlaces)
   {
      String formatted;

      try
      {
         NumberFormat format = NumberFormat.getCurrencyInstance();
         format.setGroupingUsed(true);
         format.setMinimumFractionDigits(decimalPlaces);
         format.setMaximumFractionDigits(decimalPlaces);
         // Throws for text that is not an ISO 4217 code, such as "€", which sends control to the
         // fallback; there format(1234.5, "€", 2) gives "1,234.50 €" in an English locale.
         format.setCurrency(Currency.getInstance(currencySymbol));
         format.setRoundingMode(RoundingMode.HALF_UP);
         formatted = format.format(value);
      }
      catch (Exception e)
      {
         NumberFormat format = NumberFormat.getNumberInstance();
         format.setGroupingUsed(true);
         format.setMinimumFractionDigits(decimalPlaces);
         format.setMaximumFractionDigits(decimalPlaces);
         format.setRoundingMode(RoundingMode.HALF_UP);
         formatted = format.format(value) + " " + currencySymbol;
      }

      return formatted;
   }

   @NonNull
   public String format(long value, @NonNull String currencySymbol)
   {
      String formatted;

      try
      {
         NumberFormat format = NumberFormat.getCurrencyInstance();
         format.setGroupingUsed(true);
         // Whole amounts only: the currency's usual decimals are suppressed, so no ".00" is shown.
         format.setMaximumFractionDigits(0);
         format.setCurrency(Currency.getInstance(currencySymbol));
         format.setRoundingMode(RoundingMode.HALF_UP);
         formatted = format.format(value);
      }
      catch (Exception e)
      {
         NumberFormat format = NumberFormat.getNumberInstance();
         format.setGroupingUsed(true);
         format.setMaximumFractionDigits(0);
         format.setRoundingMode(RoundingMode.HALF_UP);
         formatted = format.format(value) + " " + currencySymbol;
      }

      return formatted;
   }

   @NonNull
   public String getSymbol(@NonNull String currencyCode)
   {
      String symbol = currencyCode;

      try
      {
         symbol = Currency.getInstance(currencyCode).getSymbol();
      }
      catch (Exception ignored) {}

      return symbol;
   }
}
