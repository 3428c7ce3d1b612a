/*
 * Converts between map zoom levels and a radius that halves with each zoom step, and formats
 * distances with a comma separator.
 */
package com.galdato.serenity4.converter;

public class MapConverter
{
   public static int MAX_RADIUS = 3276800;

   public String distanceToString(float distance)
   {
      // 1234 becomes round(12.34) / 10.0, giving "1,2 km"; up to 1000 the metres are truncated.
      String distanceText = (distance > 1000) ? (Math.round(distance / 100) / 10.0) + " km" : ((int) distance) + " m";

      return distanceText.replace(".", ",");
   }

   public float toRadius(float zoom)
   {
      return (float) (MAX_RADIUS / Math.pow(2, (zoom - 1)));
   }

   public float toZoomLevel(int radius)
   {
      return (float) ((Math.log10(MAX_RADIUS / (double) radius) / Math.log10(2)) + 1);
   }
}
