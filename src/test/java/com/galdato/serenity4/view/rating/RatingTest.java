/*
 * Checks the rating dialog's Later path. The dialog is absent at start, and each of three expired
 * waits brings it back with a Later button, which closes it. After the third Later, RatingDialog
 * is GIVEN_UP, and an expired wait shows no dialog any more.
 */
package com.galdato.serenity4.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.galdato.serenity4.cache.SystemSettingsCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RatingTest extends RunningApp {

    /** The days of waiting pass: the stored end of the wait moves into the past, then the app resumes. */
    private String waitIsOver() throws Exception {
        new SystemSettingsCache(RuntimeEnvironment.getApplication()).putLong("cacheTime:RatingDialog.isWaiting", System.currentTimeMillis() - 1);
        return phone.act("open");
    }

    @Test
    public void laterWaitsAgainAndTheThirdLaterGivesUp() throws Exception {
        assertFalse(phone.screen().contains("Later"));
        // Each of the three rounds moves the wait end into the past again, so each round shows the
        // dialog and each Later is counted once.
        for (int i = 1; i <= 3; i++) {
            String screen = waitIsOver();
            assertTrue(screen, screen.contains("[button3] Later"));
            screen = phone.act("tap Later");
            assertFalse(screen, screen.contains("-- dialog --"));
        }
        RatingDialog rating = RatingDialog.with(RuntimeEnvironment.getApplication());
        assertEquals(RatingDialog.State.GIVEN_UP, rating.getState());
        // A fourth expired wait shows no dialog, which shows that GIVEN_UP is not undone by the
        // wait ending.
        assertFalse(waitIsOver().contains("-- dialog --"));
    }
}
