/*
 * Compresses strings to gzip bytes and back, using UTF-8 for the text, and checks bytes for the
 * gzip header. Both conversions swallow failures and return null.
 */
package com.galdato.serenity4.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Zipper
{
   @NonNull
   public static Zipper get()
   {
      return new Zipper();
   }

   public boolean isZipped(@NonNull byte[] bytes)
   {
      // Compares the first two bytes with the gzip magic number, which is stored low byte first;
      // arrays shorter than two bytes throw.
      return bytes[0] == (byte) GZIPInputStream.GZIP_MAGIC
         && bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8);
   }

   @Nullable
   public String unzip(@NonNull byte[] bytes)
   {
      String unzipped = null;

      try (InputStream stream = new GZIPInputStream(new ByteArrayInputStream(bytes));
           InputStreamReader source = new InputStreamReader(stream, StandardCharsets.UTF_8))
      {
         StringWriter writer = new StringWriter();
         char[] buffer = new char[1024];

         // read returns -1 at the end of the stream, which ends the loop; 1024 is only the chunk
         // size.
         for (int n; (n = source.read(buffer)) > 0;)
         {
            writer.write(buffer, 0, n);
         }

         unzipped = writer.toString();
      }
      catch (Exception ignored) {}

      return unzipped;
   }

   @Nullable
   public byte[] zip(@NonNull String text)
   {
      try
      {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         GZIPOutputStream zipper = new GZIPOutputStream(stream);
         OutputStreamWriter writer = new OutputStreamWriter(zipper, StandardCharsets.UTF_8);

         writer.write(text);
         // Closing the writer flushes it and closes the gzip stream, which writes the trailer;
         // reading the buffer before this gives incomplete data.
         writer.close();

         return stream.toByteArray();
      }
      catch (Exception ignored) {}

      return null;
   }
}
