/*
 * Formats Joda DateTime values as dates, clock times, weekdays and relative labels, and tests
 * whether a time falls today, yesterday or within a span of days or minutes. The combined
 * formatters share one cascade: today, then yesterday, then within WEEKDAY_DAYS, then a full date,
 * so the order of the checks decides which label wins. Patterns print in the default locale. Where
 * a null time reaches a Joda formatter, the current time is printed, which now(),
 * nowWithTimezone() and time() rely on.
 */
package com.galdato.serenity4.converter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.ocpsoft.prettytime.PrettyTime;

public class TimeConverter
{
   /**
    * Day span for the weekday label; with isWithinDays it covers today and the five days before
    * it.
    */
   public static final int WEEKDAY_DAYS = 6;

   @NonNull
   public static TimeConverter get()
   {
      return new TimeConverter();
   }

   @NonNull
   public String date(@Nullable DateTime time)
   {
      return date(time, true);
   }

   @NonNull
   public String date(@Nullable DateTime time, boolean padded)
   {
      // Day 5 of month 3 prints as "05.03." plus the four-digit year when padded, and as "5.3."
      // without padding.
      return DateTimeFormat.forPattern((padded) ? "dd.MM.yyyy" : "d.M.yyyy").print(time);
   }

   public boolean isSameDay(@Nullable DateTime time1, @Nullable DateTime time2)
   {
      // Compares calendar days in each value's own zone, ignoring the clock time; a null on either
      // side gives false.
      return (time1 != null && time2 != null) && time1.toLocalDate().isEqual(time2.toLocalDate());
   }

   public boolean isToday(@Nullable DateTime time)
   {
      return isSameDay(time, DateTime.now());
   }

   public boolean isWithinDays(@NonNull DateTime time, int days)
   {
      // True for dates after today minus days, including future ones: with 6 and today being day
      // 10, days 5 to 10 and later pass.
      return time.toLocalDate().isAfter(DateTime.now().toLocalDate().minusDays(days));
   }

   public boolean isWithinMinutes(@NonNull DateTime time, int minutes)
   {
      // True when time lies less than the given minutes in the past, and for any future time.
      return DateTime.now().isBefore(time.plusMinutes(minutes));
   }

   public boolean isYesterday(@Nullable DateTime time)
   {
      return isSameDay(time, DateTime.now().minusDays(1));
   }

   @NonNull
   public String now()
   {
      return raw(null);
   }

   @NonNull
   public String nowWithTimezone()
   {
      return rawWithTimezone(null);
   }

   @NonNull
   public String raw(long time)
   {
      return raw(new DateTime(time));
   }

   @NonNull
   public String raw(@Nullable DateTime time)
   {
      // Sortable 24-hour timestamp without a zone, the same pattern TimeParser.dateTime(String)
      // reads.
      return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(time);
   }

   @NonNull
   public String rawWithTimezone(@Nullable DateTime time)
   {
      // Adds the zone offset through Z, such as +0100, matching TimeParser.dateTimeWithTimezone.
      return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").print(time);
   }

   @NonNull
   public String relativeTime(@NonNull DateTime time)
   {
      // PrettyTime uses its default locale and measures from the current moment.
      return new PrettyTime().format(time.toDate());
   }

   @NonNull
   public String time()
   {
      return time(null);
   }

   @NonNull
   public String time(@Nullable DateTime time)
   {
      return time(time, false);
   }

   @NonNull
   public String time(@Nullable DateTime time, boolean seconds)
   {
      return DateTimeFormat.forPattern("HH:mm" + ((seconds) ? ":ss" : "")).print(time);
   }

   @NonNull
   public String timeYesterdayTimeWeekdayTimeDateTime(@NonNull Context context, @NonNull DateTime time)
   {
      return timeYesterdayTimeWeekdayTimeDateTime(context, time, false);
   }

   @NonNull
   public String timeYesterdayTimeWeekdayTimeDateTime(@NonNull Context context, @NonNull DateTime time, boolean seconds)
   {
      String formatted;

      // The parameter is annotated non-null, yet a null time still yields an empty string.
      if (time != null)
      {
         if (isToday(time))
         {
            formatted = time(time, seconds);
         }
         else if (isYesterday(time))
         {
            formatted = yesterday(context) + " " + time(time, seconds);
         }
         else if (isWithinDays(time, WEEKDAY_DAYS))
         {
            // Reached only after the today and yesterday checks fail, so the weekday name applies
            // to two to five days back and to future days.
            formatted = weekday(time) + " " + time(time, seconds);
         }
         else
         {
            formatted = date(time, true) + " " + time(time, seconds);
         }
      }
      else
      {
         formatted = "";
      }

      return formatted;
   }

   @NonNull
   public String timeYesterdayWeekdayDate(@NonNull Context context, @NonNull DateTime time)
   {
      String formatted;

      if (time != null)
      {
         if (isToday(time))
         {
            // Unlike the other branches, this shows only the clock time, with no day label.
            formatted = time(time);
         }
         else if (isYesterday(time))
         {
            formatted = yesterday(context);
         }
         else if (isWithinDays(time, WEEKDAY_DAYS))
         {
            formatted = weekday(time);
         }
         else
         {
            formatted = date(time, true);
         }
      }
      else
      {
         formatted = "";
      }

      return formatted;
   }

   @NonNull
   public String today(@NonNull Context context)
   {
      return context.getString(R.string.today);
   }

   @NonNull
   public String todayDate(@NonNull Context context)
   {
      // "d. MMMM" prints day 5 as "5." followed by the full month name in the default locale.
      return today(context) + ", " + DateTimeFormat.forPattern("d. MMMM").print(DateTime.now());
   }

   @NonNull
   public String todayTimeYesterdayTimeWeekdayTimeDateTime(@NonNull Context context, @NonNull DateTime time)
   {
      return todayTimeYesterdayTimeWeekdayTimeDateTime(context, time, false);
   }

   @NonNull
   public String todayTimeYesterdayTimeWeekdayTimeDateTime(@NonNull Context context, @NonNull DateTime time, boolean seconds)
   {
      String formatted;

      if (time != null)
      {
         if (isToday(time))
         {
            // Differs from timeYesterdayTimeWeekdayTimeDateTime only here, by putting today's
            // label before the time.
            formatted = today(context) + " " + time(time, seconds);
         }
         else if (isYesterday(time))
         {
            formatted = yesterday(context) + " " + time(time, seconds);
         }
         else if (isWithinDays(time, WEEKDAY_DAYS))
         {
            formatted = weekday(time) + " " + time(time, seconds);
         }
         else
         {
            formatted = date(time, true) + " " + time(time, seconds);
         }
      }
      else
      {
         formatted = "";
      }

      return formatted;
   }

   @NonNull
   public String todayYesterdayWeekdayDate(@NonNull Context context, @NonNull DateTime time)
   {
      return todayYesterdayWeekdayDate(context, time, false);
   }

   @NonNull
   public String todayYesterdayWeekdayDate(@NonNull Context context, @NonNull DateTime time, boolean prefix)
   {
      String formatted;

      String prefixString = context.getString(R.string.date_prefix);

      if (time != null)
      {
         if (isToday(time))
         {
            formatted = today(context);
         }
         else if (isYesterday(time))
         {
            formatted = yesterday(context);
         }
         else if (isWithinDays(time, WEEKDAY_DAYS))
         {
            // The prefix is applied only to the weekday and date forms, never to the today or
            // yesterday labels.
            formatted = (prefix ? (prefixString + " ") : "") + weekday(time);
         }
         else
         {
            formatted = (prefix ? (prefixString + " ") : "") + date(time, true);
         }
      }
      else
      {
         formatted = "";
      }

      return formatted;
   }

   @NonNull
   public String weekday(@NonNull DateTime day)
   {
      // Full weekday name in the default locale.
      return DateTimeFormat.forPattern("EEEE").print(day);
   }

   @NonNull
   public String weekdayDate()
   {
      return DateTimeFormat.forPattern("EEEE, d. MMMM").print(DateTime.now());
   }

   @NonNull
   public String yesterday(@NonNull Context context)
   {
      return context.getString(R.string.yesterday);
   }
}
