/*
 * Loads a bitmap from a content URI on a background thread, reports progress through callbacks
 * posted to the main thread, and offers helpers that scale a bitmap and undo the rotation or
 * mirroring recorded for its source image. Orientation comes from the image's EXIF tag, or from
 * the MediaStore orientation column when EXIF gives none, and fixOrientation turns that value into
 * one flip or rotate call. The bitmap helpers print and swallow their exceptions, returning null,
 * zero or the input instead of throwing.
 */
package com.galdato.serenity4.media.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

public class BitmapManager {

    /**
     * Milliseconds that loadFromUri keeps re-reading a URI whose bitmap comes back null, measured
     * against System.currentTimeMillis.
     */
    public static final int TIMEOUT = 5000;

    Context context;

    public BitmapManager(Context context) {

        // Keeps the application context so a manager captured by the loading thread does not hold
        // an Activity alive.
        this.context = context.getApplicationContext();

    }

    public Bitmap fixOrientation(Bitmap bitmap, Uri uri) {

        final int orientation = getOrientation(uri);

        Bitmap result = bitmap;

        try {

            // Only the five values below change the bitmap; any other value, including 0 from a
            // failed lookup and normal orientation, returns the input unchanged. For example,
            // ROTATE_90 on a 400x300 bitmap yields a new 300x400 bitmap.
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    result = flip(bitmap, true, false);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = rotate(bitmap, 180f);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    result = flip(bitmap, false, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = rotate(bitmap, 90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = rotate(bitmap, 270f);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = bitmap;
        }

        return result;
    }

    public Bitmap flip(Bitmap original, boolean horizontal, boolean vertical) {

        Bitmap flippedBitmap = null;

        try {

            Matrix matrix = new Matrix();
            // A scale of -1 on an axis mirrors it, so (-1, 1) gives a horizontal mirror;
            // createBitmap builds the new bitmap from the transformed bounds, so the image stays
            // in view.
            matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);

            // Returns a new bitmap and leaves the original as it is; null is returned if creation
            // throws.
            flippedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flippedBitmap;
    }

    public int getOrientation(Uri uri) {

        // 0 equals ExifInterface.ORIENTATION_UNDEFINED, the value that triggers the MediaStore
        // fallback below.
        int result = 0;

        InputStream stream = null;

        try {

            stream = context.getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(stream);
            // Reading from a stream works for content URIs that have no file path; a missing tag
            // yields ORIENTATION_UNDEFINED.
            result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // EXIF gave no answer, so fall back to the degrees stored by MediaStore; values other than
        // 90, 180 and 270 leave the result at 0.
        if (result == 0) {

            try {

                // Only the first row's orientation column is read.
                Cursor cur = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                if (cur != null && cur.getCount() > 0) {
                    cur.moveToFirst();
                    int rotation = cur.getInt(0);

                    if (rotation == 90) {
                        result = ExifInterface.ORIENTATION_ROTATE_90;
                    } else if (rotation == 180) {
                        result = ExifInterface.ORIENTATION_ROTATE_180;
                    } else if (rotation == 270) {
                        result = ExifInterface.ORIENTATION_ROTATE_270;
                    }
                }
                if (cur != null) {
                    cur.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void loadFromUri(Uri uri, BitmapActionCallbacks callbacks) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    // Posted to the main thread like every callback here; posts from this thread
                    // run in order, so start is seen before success or error.
                    onStart(callbacks);

                    Bitmap bitmap;

                    // Retries while getBitmap returns null until TIMEOUT ms have passed; an
                    // exception ends the loop at once and is handled below.
                    long timeoutThreshold = System.currentTimeMillis() + TIMEOUT;

                    do {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    } while (bitmap == null && System.currentTimeMillis() < timeoutThreshold);

                    if (bitmap != null) {
                        onSuccess(bitmap, callbacks);
                    } else {
                        onError(callbacks);
                    }

                } catch (Exception e) {
                    // A SecurityException signals missing permission to read the URI, and the URI
                    // is passed back so the caller can act on it.
                    if (e instanceof SecurityException) {
                        onSecurityError(callbacks, uri);
                    } else {
                        e.printStackTrace();
                        onError(callbacks);
                    }
                }

            }

        }).start();

    }

    protected void onError(final BitmapActionCallbacks callbacks) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionError();
            }
        });

    }

    protected void onSecurityError(final BitmapActionCallbacks callbacks, final Uri uri) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionSecurityError(uri);
            }
        });

    }

    protected void onStart(final BitmapActionCallbacks callbacks) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionStart();
            }
        });

    }

    protected void onSuccess(final Bitmap bitmap, final BitmapActionCallbacks callbacks) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionSuccess(bitmap);
            }
        });

    }

    public Bitmap rotate(Bitmap original, float degrees) {

        Bitmap rotatedBitmap = null;

        try {

            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);

            rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    protected void runOnMainThread(Runnable runnable) {

        // A fresh Handler on the main Looper runs the callback on the UI thread, whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(runnable);

    }

    public Bitmap scaleImage(Bitmap original, int maxWidth, int maxHeight, boolean shouldDispose) {

        Bitmap result = null;

        try {

            // extractThumbnail scales and centre-crops to exactly maxWidth by maxHeight; for
            // example, 4000x3000 to 500x500 keeps the middle 3000x3000 square.
            result = ThumbnailUtils.extractThumbnail(original, maxWidth, maxHeight);

            // The original is recycled only after the thumbnail exists, so callers passing true
            // must not use it afterwards.
            if (shouldDispose && original != null) {
                original.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * loadFromUri calls these on the main thread, start first and then one of the other three.
     */
    public interface BitmapActionCallbacks {

        void onBitmapActionStart();

        void onBitmapActionSuccess(Bitmap bitmap);

        void onBitmapActionSecurityError(Uri uri);

        void onBitmapActionError();

    }

    public interface BitmapAction {

        Bitmap run();

    }

}
