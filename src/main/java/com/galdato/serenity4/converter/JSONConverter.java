/*
 * Reads typed values from an org.json object with fallbacks, so callers need no null or key
 * checks, and flattens an object into an ordered string map by key or by value. The two-argument
 * getters default to 0 or null, and a null object yields the fallback.
 */
package com.galdato.serenity4.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class JSONConverter
{
   public static JSONConverter get()
   {
      return new JSONConverter();
   }

   public double optDouble(@Nullable JSONObject object, @NonNull String name)
   {
      return optDouble(object, name, 0);
   }

   public double optDouble(@Nullable JSONObject object, @NonNull String name, double fallback)
   {
      double value = (object != null) ? object.optDouble(name, fallback) : fallback;

      // A NaN result is replaced by the fallback as well.
      if (Double.isNaN(value))
      {
         value = fallback;
      }

      return value;
   }

   public int optInt(@Nullable JSONObject object, @NonNull String name)
   {
      return optInt(object, name, 0);
   }

   public int optInt(@Nullable JSONObject object, @NonNull String name, int fallback)
   {
      return (object != null) ? object.optInt(name, fallback) : fallback;
   }

   public long optLong(@Nullable JSONObject object, @NonNull String name)
   {
      return optLong(object, name, 0);
   }

   public long optLong(@Nullable JSONObject object, @NonNull String name, long fallback)
   {
      return (object != null) ? object.optLong(name, fallback) : fallback;
   }

   @Nullable
   public String optString(@Nullable JSONObject object, @NonNull String name)
   {
      return optString(object, name, null);
   }

   @Nullable
   public String optString(@Nullable JSONObject object, @NonNull String name, @Nullable String fallback)
   {
      String value = (object != null) ? object.optString(name, fallback) : fallback;

      // A JSON null reads back as the text "null"; it is mapped to null, as is a real string
      // "null". A null fallback also passes through as null.
      if (value == null || value.equals("null"))
      {
         value = null;
      }

      return value;
   }

   @NonNull
   public LinkedHashMap<String, String> sortKeys(@NonNull JSONObject object)
   {
      LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
      ArrayList<String> keys = new ArrayList<>();

      Iterator<String> iterator = object.keys();

      while (iterator.hasNext())
      {
         keys.add(iterator.next());
      }

      // Natural String order, so comparison is case-sensitive: "B" sorts before "a". Non-string
      // values are stored as their text.
      Collections.sort(keys);

      for (String key : keys)
      {
         sorted.put(key, object.optString(key));
      }

      return sorted;
   }

   @NonNull
   public LinkedHashMap<String, String> sortValues(@NonNull JSONObject object)
   {
      LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
      ArrayList<String> values = new ArrayList<>();

      Iterator<String> iterator = object.keys();

      while (iterator.hasNext())
      {
         values.add(object.optString(iterator.next()));
      }

      Collections.sort(values);

      // Each sorted value is matched back to every key holding it. For {"a":"2","b":"1","c":"2"}
      // the result is b, then a and c in key-iteration order; the repeated "2" puts a and c again,
      // which keeps their first positions.
      for (String value : values)
      {
         iterator = object.keys();

         while (iterator.hasNext())
         {
            String key = iterator.next();

            if (object.optString(key).equals(value))
            {
               sorted.put(key, value);
            }
         }
      }

      return sorted;
   }
}
