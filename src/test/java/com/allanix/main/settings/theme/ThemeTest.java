/*
 * Checks the theme setting. Picking Dark recreates the activity in night mode with light text, a
 * bright active tab icon and dark bars, and the choice stays shown after switching tabs. System
 * default sets AppCompat to follow the system. A restart is modelled by clearing the night mode
 * and calling ThemeManager.initTheme, which applies the kept Dark choice over its LIGHT argument.
 */
package com.allanix.main.settings.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;

import com.allanix.main.R;
import com.allanix.main.RunningApp;
import com.galdato.serenity4.app.ThemeManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ThemeTest extends RunningApp {

    @Test
    public void choosingAThemeAppliesItAtOnceAndKeepsIt() throws Exception {
        phone.act("tap settings");
        String screen = phone.act("tap Theme");
        assertTrue(screen, screen.contains("[light] Light (on)"));

        Activity before = phone.activity();
        screen = phone.act("tap Dark");
        // A new activity instance shows the theme was applied by recreating the activity at once,
        // not only on the next start.
        assertNotSame(before, phone.activity());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, phone.activity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(screen, screen.contains("[dark] Dark (on)"));
        // Light text and the active tab on dark bars.
        Activity dark = phone.activity();
        // Luminance thresholds: above 0.5 counts as light text, above 0.3 as a visible active
        // icon, and below 0.1 as a dark bar.
        assertTrue(Color.luminance(dark.getColor(R.color.text)) > 0.5f);
        assertTrue(Color.luminance(dark.getColor(R.color.tab_bar_active_icon)) > 0.3f);
        for (int bar : new int[]{R.color.toolbar_background, R.color.tab_bar_background})
            assertTrue(Color.luminance(dark.getColor(bar)) < 0.1f);
        screen = phone.act("tap tab_search");
        assertTrue(screen, screen.contains("[title] Search"));
        screen = phone.act("tap tab_watchlist");
        assertTrue(screen, screen.contains("[dark] Dark (on)"));

        screen = phone.act("tap System default");
        assertTrue(screen, screen.contains("[system] System default (on)"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        // Dark is chosen again so the restart check below has a non-default choice to restore.
        phone.act("tap Dark");

        // After a restart the app's start applies the kept choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ThemeManager.with(RuntimeEnvironment.getApplication()).initTheme(ThemeManager.LIGHT);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
