/*
 * Converts bitmaps to Base64 text by PNG-encoding them in memory, and decodes Base64 or data-URI
 * text back into bitmaps. Each direction prints any exception and returns null instead of
 * throwing.
 */
package com.galdato.serenity4.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class BitmapConverter
{
   @Nullable
   public String toBase64(@NonNull Bitmap bitmap)
   {
      String base64 = null;

      try
      {
         ByteArrayOutputStream os = new ByteArrayOutputStream();
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

         base64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return base64;
   }

   @Nullable
   public Bitmap toBitmap(@NonNull String dataUri)
   {
      Bitmap bitmap = null;

      try
      {
         // Drops everything up to the first comma, such as a data-URI header; with no comma,
         // indexOf gives -1, so the whole string is decoded.
         String base64 = dataUri.substring(dataUri.indexOf(",") + 1);
         byte[] decoded = Base64.decode(base64, Base64.DEFAULT);

         bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return bitmap;
   }
}
