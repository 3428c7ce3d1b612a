/*
 * Walks through the app shell. It checks the four tabs shown at start, and that back returns
 * through the visited tabs in order. Tapping Watchlist leaves Settings. The tab bar is hidden on
 * an item screen, back returns from it, and a final back on the start tab closes the app.
 */
package com.allanix.main.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class ShellTest extends RunningApp {

    @Test
    public void startsToTheFourTabsWhichShowResetWalkBackAndHideOnTheItem() throws Exception {
        String screen = phone.screen();
        for (String tab : new String[]{"[tab_watchlist]", "[tab_search]", "[tab_plus_package]", "[tab_alarms]"})
            assertTrue(screen, screen.contains(tab));
        assertTrue(screen, screen.contains("Your watchlist is empty"));

        assertTrue(phone.act("tap Search").contains("[browser_container]"));
        assertTrue(phone.act("tap Alarms").contains("[title] Alarms"));
        // Back walks the tab history from Alarms to Search, then to Watchlist, whose title is
        // Price Watch.
        assertTrue(phone.act("back").contains("[browser_container]"));
        assertTrue(phone.act("back").contains("[title] Price Watch"));

        assertTrue(phone.act("tap settings").contains("[title] Settings"));
        screen = phone.act("tap Watchlist");
        // Tapping Watchlist leaves Settings, so its Support ID text must be gone.
        assertTrue(screen, screen.contains("[title] Price Watch") && !screen.contains("Support ID"));

        phone.act("share https://www.amazon.de/dp/B000TEST01");
        phone.act("tap OK");
        screen = phone.act("tap Test coffee grinder");
        assertTrue(screen, screen.contains("[title] Watchlist item") && !screen.contains("[tab_watchlist]"));
        screen = phone.act("back");
        assertTrue(screen, screen.contains("[title] Price Watch") && screen.contains("[tab_watchlist]"));
        // On the start tab there is nothing left to go back to, so back closes the app.
        assertTrue(phone.act("back").contains("(the app is closed)"));
    }
}
