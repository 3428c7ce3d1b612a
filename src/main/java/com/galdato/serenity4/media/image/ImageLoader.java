/*
 * Loads an image URL with Picasso and hands the result to a listener as a BitmapDrawable built
 * with the application's resources, keeping each pending target in a shared static set until
 * Picasso reports success or failure.
 */
package com.galdato.serenity4.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class ImageLoader {

    // Picasso holds a target only weakly, so each one is kept here until its load ends.
    static final Set<Target> loading = new HashSet<>();

    Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call returns a new loader; only the target set is shared between them.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void loadDrawable(String url, Listener listener) {

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                loading.remove(this);
                listener.onSuccess(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure the target is dropped and the listener is never called, so callers
                // get no signal.
                loading.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        loading.add(target);

        Picasso.get()
                .load(url)
                .into(target);

    }

    public interface Listener {

        void onSuccess(Drawable image);

    }

}
