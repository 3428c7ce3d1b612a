/*
 * Checks the overlays that ViewHandler shows over a fragment layout. The error layout shows at its
 * default alpha. A delayed loading layout stays hidden, and the error stays visible, until the
 * delay has run on the main looper. The loading layout then appears at its own alpha and the error
 * goes, until hideLoadLayout removes it.
 */
package com.galdato.serenity4.view.handler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Layout;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewHandlerTest {

    @Test
    public void errorAndLoadingOverlaysCoverWhatLiesBehindAtTheirAlphas() {
        // The error icon is loaded through Picasso, whose singleton the app's Application sets.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        View view = Layout.forFragment(RuntimeEnvironment.getApplication()).handlerLayouts().get();
        // register attaches the handler to the inflated layout, which holds both the error and the
        // loading backgrounds looked up next.
        ViewHandler handler = ViewHandler.register(view);
        View errorBackground = view.findViewById(R.id.error_background);
        View loadingBackground = view.findViewById(R.id.loading_background);

        handler.showErrorLayout();
        assertTrue(handler.isErrorVisible());
        assertEquals(View.VISIBLE, errorBackground.getVisibility());
        assertEquals(ViewHandler.DEFAULT_ERROR_BACKGROUND_ALPHA, errorBackground.getAlpha(), 0);

        // A delayed spinner and its background wait; the error stays until then.
        handler.showLoadLayout(true);
        assertEquals(View.GONE, loadingBackground.getVisibility());
        assertTrue(handler.isErrorVisible());
        // Advancing the main looper by exactly the default delay runs the delayed show.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewHandler.DEFAULT_LOADING_DELAY));
        assertEquals(View.VISIBLE, loadingBackground.getVisibility());
        assertEquals(ViewHandler.DEFAULT_LOADING_BACKGROUND_ALPHA, loadingBackground.getAlpha(), 0);
        // Once loading shows, the error background is hidden.
        assertEquals(View.GONE, errorBackground.getVisibility());

        handler.hideLoadLayout();
        assertEquals(View.GONE, loadingBackground.getVisibility());
    }
}
