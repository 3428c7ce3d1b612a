// Stand-in for the imageviewer library (not served): shows the first image full screen in a dialog.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public class StfalconImageViewer {

    public interface ImageLoader<T> {
        void loadImage(ImageView imageView, T image);
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> loader;

        public Builder(Context context, List<T> images, ImageLoader<T> loader) {
            this.context = context;
            this.images = images;
            this.loader = loader;
        }

        /**
         * Returns nothing here, unlike the library's show(), which returns the viewer it builds
         * and shows.
         */
        public void show() {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView view = new ImageView(context);
            loader.loadImage(view, images.get(0));
            dialog.setContentView(view);
            view.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }
    }
}
