/*
 * Checks that opening the app with a tab extra shows that tab: tab=3 opens Alarms and tab=0 opens
 * Price Watch.
 */
package com.allanix.main.navigation;

import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class DeepLinkerTest extends RunningApp {

    @Test
    public void aShortcutOpensItsTab() throws Exception {
        String screen = phone.act("open tab=3");
        assertTrue(screen, screen.contains("[title] Alarms"));
        screen = phone.act("open tab=0");
        assertTrue(screen, screen.contains("[title] Price Watch"));
    }
}
