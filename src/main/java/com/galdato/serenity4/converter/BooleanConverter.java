package com.galdato.serenity4.converter;

import java.util.List;

public class BooleanConverter
{
   /**
    * A list of Booleans as a primitive array; null entries become false.
    */
   public boolean[] fromArray(List<Boolean> list)
   {
      boolean[] array = new boolean[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = Boolean.TRUE.equals(list.get(i));
      }
      return array;
   }
}
