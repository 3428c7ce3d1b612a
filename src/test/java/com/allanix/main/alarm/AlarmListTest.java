/*
 * Checks the Alarms tab. It is empty at first, and then each test push adds an alarm row. Tapping
 * the row offers to add back a product that isn't on the watchlist, or opens the item that is.
 * Each push is requested from MessagingManager and then delivered with the phone's push action.
 */
package com.allanix.main.alarm;

import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.allanix.main.messaging.MessagingManager;

import org.junit.Test;

public class AlarmListTest extends RunningApp {

    @Test
    public void tapsAnAlarmToOpenItsItemOrToAddItsProduct() throws Exception {
        String screen = phone.act("tap Alarms");
        assertTrue(screen, screen.contains("No price alarms yet."));

        // the test push of an empty watchlist tells of a product that is not on it
        phone.act("token alarms");
        // Requests the test push with a no-op callback; the push action below delivers it.
        MessagingManager.get().requestTestPush(() -> {});
        phone.act("push");
        screen = phone.act("wait 2");
        for (String shown : new String[]{"[title] Sample product", "[current_price] 9.99 €", "[flag]", "[rating]", "[time] Today"})
            assertTrue(screen, screen.contains(shown));
        screen = phone.act("tap Sample product");
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("Do you want to add it again?"));
        screen = phone.act("tap Yes");
        assertTrue(screen, screen.contains("The product was added to your watchlist."));
        phone.act("tap OK");

        // A second push, after the add, lists Test coffee grinder at 19.99 €, and tapping it opens
        // its watchlist item screen.
        MessagingManager.get().requestTestPush(() -> {});
        phone.act("push");
        screen = phone.act("wait 2");
        assertTrue(screen, screen.contains("[title] Test coffee grinder") && screen.contains("[current_price] 19.99 €"));
        screen = phone.act("tap Test coffee grinder");
        assertTrue(screen, screen.contains("[title] Watchlist item") && screen.contains("[item_title] Test coffee grinder"));
    }
}
