/*
 * Builds Joda DateTime values from epoch seconds, or from the same two text patterns TimeConverter
 * prints: one without a zone and one with a zone offset.
 */
package com.galdato.serenity4.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TimeParser
{
   public static TimeParser get()
   {
      return new TimeParser();
   }

   @NonNull
   public DateTime dateTime(long seconds)
   {
      // Seconds since the epoch: 1 gives 1000 ms after the epoch.
      return new DateTime(seconds * 1000L);
   }

   @Nullable
   public DateTime dateTime(@NonNull String text)
   {
      return parse(text, "yyyy-MM-dd HH:mm:ss");
   }

   @Nullable
   public DateTime dateTimeWithTimezone(@NonNull String text)
   {
      return parse(text, "yyyy-MM-dd'T'HH:mm:ssZ");
   }

   @Nullable
   protected DateTime parse(@NonNull String text, @NonNull String formatPattern)
   {
      DateTime dateTime = null;

      if (text != null)
      {
         // Joda throws IllegalArgumentException when the text doesn't match the pattern, so only a
         // null text gives a null result.
         dateTime = DateTimeFormat.forPattern(formatPattern).parseDateTime(text);
      }

      return dateTime;
   }
}
