/*
 * Shows one image URL full screen in a Stfalcon image viewer, with Picasso loading it into the
 * viewer's ImageView.
 */
package com.galdato.serenity4.media.photo;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoViewer {

    public static PhotoViewer get() {
        return new PhotoViewer();
    }

    public void showFull(Context context, String url) {
        // The viewer takes a list, so the single URL is wrapped; the lambda loads each page's URL.
        new StfalconImageViewer.Builder<>(context, new ArrayList<>(Collections.singletonList(url)), (ImageView view, String pageUrl) ->
                Picasso.get()
                        .load(pageUrl)
                        .into(view))
                .show();
    }

}
