/*
 * Opens imprint, terms of use and privacy policy from settings in turn, going back between pages
 * so the settings list is shown again. It checks each page's title and the start of its text,
 * which comes from the API the app is pointed at.
 */
package com.allanix.main.settings.legal;

import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class LegalTest extends RunningApp {

    @Test
    public void legalTextsShowTitleAndTextOfTheApi() throws Exception {
        phone.act("tap settings");
        String screen = phone.act("tap Imprint");
        assertTrue(screen, screen.contains("[title] Imprint\n"));
        assertTrue(screen, screen.contains("[text] Local test server This server runs on your own machine"));
        phone.act("back");
        screen = phone.act("tap Terms of use");
        assertTrue(screen, screen.contains("[title] Terms of use\n"));
        assertTrue(screen, screen.contains("[text] This is a test server."));
        phone.act("back");
        screen = phone.act("tap Privacy policy");
        assertTrue(screen, screen.contains("[title] Privacy policy\n"));
        assertTrue(screen, screen.contains("[text] This server keeps device parameters"));
    }
}
