/*
 * Checks that a drawable load through ImageLoader still reaches its listener when garbage
 * collection runs while the load is under way. A 4×4 PNG is written to a temp file and loaded by
 * file URL. The loop forces collections and runs the main looper until the listener has stored the
 * image.
 */
package com.galdato.serenity4.media.image;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void theListenerHearsOfALoadThatOutlivesACollection() throws Exception {
        // Picasso needs its singleton set, as the plain Application used here does not set it.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        Drawable[] loaded = new Drawable[1];

        ImageLoader.with(RuntimeEnvironment.getApplication()).loadDrawable("file://" + file.getAbsolutePath(), image -> loaded[0] = image);
        // At most 50 rounds: a forced collection, a 100 ms sleep for Picasso's background work,
        // then 300 ms of main-looper time to deliver the result. The loop stops as soon as the
        // image arrives.
        for (int i = 0; i < 50 && loaded[0] == null; i++) {
            System.gc();
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertNotNull(loaded[0]);
    }
}
