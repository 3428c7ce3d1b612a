/*
 * Loads notification bitmaps synchronously with Picasso. Resource ids are loaded directly, and for
 * URL loads a resource id is passed along. Large icons can be cropped to a circle. Every
 * exception, including the one Picasso throws for a synchronous load on the main thread, is
 * printed and turned into a null result.
 */
package com.galdato.serenity4.notification;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class NotificationImageBuilder {

    /**
     * Keeps no state; each call returns a new instance, while Picasso.get() supplies the shared
     * Picasso singleton.
     */
    public static NotificationImageBuilder get() {
        return new NotificationImageBuilder();
    }

    public Bitmap createBigPicture(int resourceId) {
        Bitmap bigPicture = null;

        try {
            bigPicture = Picasso.get().load(resourceId).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bigPicture;
    }

    public Bitmap createBigPicture(String url, int resourceId) {
        Bitmap bigPicture = null;

        try {
            RequestCreator requestCreator;

            if (url != null) {
                requestCreator = Picasso.get().load(url);
                // The resource is set as the request's error image; the URL request is what gets
                // fetched.
                requestCreator.error(resourceId);
            } else {
                requestCreator = Picasso.get().load(resourceId);
            }

            bigPicture = requestCreator.get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bigPicture;
    }

    public Bitmap createLargeIcon(int resourceId, boolean hasCircle) {
        Bitmap largeIcon = null;

        try {
            RequestCreator requestCreator;

            // Both branches load the same resource; the circle flag only adds the crop
            // transformation.
            if (hasCircle) {
                requestCreator = Picasso.get().load(resourceId);
                requestCreator.transform(new CropCircleTransformation());
            } else {
                requestCreator = Picasso.get().load(resourceId);
            }

            largeIcon = requestCreator.get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return largeIcon;
    }

    public Bitmap createLargeIcon(String url, int resourceId, boolean hasCircle) {
        Bitmap largeIcon = null;

        try {
            RequestCreator requestCreator;

            // Only the non-circular URL branch sets the resource as an error image. In the
            // circular URL branch resourceId is not used.
            if (url != null) {
                if (hasCircle) {
                    requestCreator = Picasso.get().load(url);
                    requestCreator.transform(new CropCircleTransformation());
                } else {
                    requestCreator = Picasso.get().load(url);
                    requestCreator.error(resourceId);
                }

            } else {
                if (hasCircle) {
                    requestCreator = Picasso.get().load(resourceId);
                    requestCreator.transform(new CropCircleTransformation());
                } else {
                    requestCreator = Picasso.get().load(resourceId);
                }
            }

            // Blocking fetch; any failure falls to the catch below and returns null.
            largeIcon = requestCreator.get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return largeIcon;
    }

}
