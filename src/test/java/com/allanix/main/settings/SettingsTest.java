/*
 * Checks the settings rows, the support id and version values, and that ten taps on the settings
 * toolbar toggle the developer options row. Turning the row off is refused with a dialog while a
 * test option such as delay requests is on. It is allowed again once that option is off.
 */
package com.allanix.main.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.galdato.serenity4.app.device.DeviceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends RunningApp {

    /**
     * Only the screen after the tenth tap is returned, since the toggle shows there; the earlier
     * screens are dropped.
     */
    private String tapToolbarTenTimes() throws Exception {
        String screen = null;
        for (int i = 0; i < 10; i++) screen = phone.act("tap settings");
        return screen;
    }

    @Test
    public void settingsShowRowsAndTenToolbarTapsToggleDeveloperOptions() throws Exception {
        String screen = phone.act("tap settings");
        for (String row : new String[]{"Theme", "Data saving", "Imprint", "Terms of use", "Privacy policy", "Developer information"})
            assertTrue(screen, screen.contains("[title] " + row + "\n"));
        // The support id is taken from DeviceManager rather than fixed. The version is matched
        // with a trailing space so a longer version number would not match.
        assertTrue(screen, screen.contains("[value] " + DeviceManager.with(RuntimeEnvironment.getApplication()).getSupportId() + "\n"));
        assertTrue(screen, screen.contains("[value] 2021.1.5 "));
        assertFalse(screen, screen.contains("Developer options"));

        screen = tapToolbarTenTimes();
        assertTrue(screen, screen.contains("[title] Developer options\n"));

        // A test option on: turning developer options off is refused.
        phone.act("tap Developer options");
        phone.act("tap Delay requests");
        phone.act("back");
        screen = tapToolbarTenTimes();
        assertTrue(screen, screen.contains("Developer options have been changed."));
        phone.act("tap OK");
        // The refusal is checked in the screen kept from before OK, while the row's presence is
        // read fresh from phone.screen().
        assertTrue(screen, phone.screen().contains("[title] Developer options\n"));

        phone.act("tap Developer options");
        phone.act("tap Delay requests");
        phone.act("back");
        screen = tapToolbarTenTimes();
        assertFalse(screen, screen.contains("Developer options"));
    }
}
