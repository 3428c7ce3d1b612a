/*
 * Opens developer information from settings and checks that its More button sends a VIEW intent
 * for the homepage, opened as a custom tab.
 */
package com.galdato.serenity4.app.developer;

import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class DeveloperInformationTest extends RunningApp {

    @Test
    public void developerInformationMoreOpensTheHomepageInACustomTab() throws Exception {
        phone.act("tap settings");
        String screen = phone.act("tap Developer information");
        assertTrue(screen, screen.contains("-- dialog --"));
        screen = phone.act("tap More");
        assertTrue(screen, screen.contains("intent to another app: android.intent.action.VIEW https://example.com/ (custom tab)"));
    }
}
