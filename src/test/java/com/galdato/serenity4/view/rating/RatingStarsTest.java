/*
 * Drives the app through the RunningApp harness. Once the rating wait has run out, opening the app
 * shows a dialog with a Send button. Sending four stars then launches a VIEW intent for the store
 * page, shows a thank-you toast and leaves RatingDialog in state RATED.
 */
package com.galdato.serenity4.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import com.allanix.main.RunningApp;
import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RatingStarsTest extends RunningApp {

    /** The days of waiting pass: the stored end of the wait moves into the past, then the app resumes. */
    private String waitIsOver() throws Exception {
        // With the stored time one millisecond before now, the "open" that follows already finds
        // the wait over.
        new SystemSettingsCache(RuntimeEnvironment.getApplication()).putLong("cacheTime:RatingDialog.isWaiting", System.currentTimeMillis() - 1);
        return phone.act("open");
    }

    @Test
    public void fourStarsOpenTheStorePage() throws Exception {
        String screen = waitIsOver();
        assertTrue(screen, screen.contains("[button1] Send"));
        // ShadowDialog.getLatestDialog() returns the dialog that was just shown, and its rating
        // bar is set directly before Send is tapped.
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar);
        stars.setRating(4);
        screen = phone.act("tap Send");
        assertTrue(screen, screen.contains("intent to another app: android.intent.action.VIEW market://details?id=com.allanix.main"));
        assertTrue(screen, screen.contains("toast: Thank you! Please leave a rating in the store."));
        assertEquals(RatingDialog.State.RATED, RatingDialog.with(RuntimeEnvironment.getApplication()).getState());
    }
}
