package com.allanix.main.app;

import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class ShellTest extends RunningApp {

    @Test
    public void startsToTheFourTabsWithTheWatchlistFirst() {
        String screen = phone.screen();
        for (String tab : new String[]{"[tab_watchlist]", "[tab_search]", "[tab_plus_package]", "[tab_alarms]"})
            assertTrue(screen, screen.contains(tab));
        assertTrue(screen, screen.contains("Your watchlist is empty"));
    }
}
