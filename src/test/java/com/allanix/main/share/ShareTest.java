/*
 * Checks sharing text into the app. A product link inside other text is found and added, and text
 * without a link reports that none was found. A link to a product that cannot be added reports the
 * failure. Each dialog is closed with OK before the next share, and the added espresso machine
 * then shows in the watchlist.
 */
package com.allanix.main.share;

import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class ShareTest extends RunningApp {

    @Test
    public void addsAProductLinkSharedFromAnotherApp() throws Exception {
        String screen = phone.act("share Look at https://www.amazon.de/dp/B000TEST02 now");
        assertTrue(screen, screen.contains("The product was added to your watchlist."));
        phone.act("tap OK");

        screen = phone.act("share nothing to see here");
        assertTrue(screen, screen.contains("No product link was found in the shared text."));
        phone.act("tap OK");

        screen = phone.act("share https://www.amazon.de/dp/B000TEST09");
        assertTrue(screen, screen.contains("This product could not be added to the watchlist."));
        phone.act("tap OK");

        screen = phone.act("tap Watchlist");
        assertTrue(screen, screen.contains("Test espresso machine"));
    }
}
