package com.galdato.serenity4.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * The listener is called only on a successful load. Failures and the prepare step are silently
     * ignored, so a caller never hears of a bad url.
     */
    public void loadDrawable(String url, Listener listener) {

        Picasso.get()
                .load(url)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Wraps the bitmap with the application's resources, because only the
                        // application context is kept.
                        listener.onSuccess(new BitmapDrawable(context.getResources(), bitmap));
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {}
                });

    }

    public interface Listener {

        void onSuccess(Drawable image);

    }

}
