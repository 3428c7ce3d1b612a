/*
 * Walks one product's detail screen. It checks the alarm price that is saved and kept after a
 * refresh from the API, and an empty alarm price that reads back as 0.00. It then checks the
 * Amazon, Share and Chart buttons, and a delete that must also hold after a refresh.
 */
package com.allanix.main.watchlist.product;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.junit.Test;

public class WatchlistItemTest extends RunningApp {

    @Test
    public void anItemSavesItsAlarmPriceOpensAmazonSharesAndIsDeleted() throws Exception {
        phone.act("share https://www.amazon.de/dp/B000TEST01");
        phone.act("tap OK");
        String screen = phone.act("tap Test coffee grinder");
        assertTrue(screen, screen.contains("[item_title] Test coffee grinder") && screen.contains("[manufacturer] Testmarke"));

        phone.act("type alarm_price 15");
        // The typed 15 comes back on the list formatted with two digits and the euro sign.
        assertTrue(phone.act("back").contains("[alarm_price] 15.00 €"));
        // The wait lets a refresh reload the list from the API, so the value must have reached the
        // server and not only the screen.
        assertTrue("kept by the API", phone.act("wait 25").contains("[alarm_price] 15.00 €"));
        phone.act("tap Test coffee grinder");
        // Typing with no value empties the field.
        phone.act("type alarm_price");
        assertTrue("an empty alarm price is no alarm", phone.act("back").contains("[alarm_price] 0.00 €"));

        phone.act("tap Test coffee grinder");
        // Intents to other apps are recorded as screen text instead of being launched.
        assertTrue(phone.act("tap Amazon").contains("intent to another app: android.intent.action.VIEW https://www.amazon.de/dp/B000TEST01"));
        screen = phone.act("tap Share");
        assertTrue(screen, screen.contains("text=Test coffee grinder\nhttps://www.amazon.de/dp/B000TEST01 (share sheet)"));
        screen = phone.act("tap Chart");
        // For a free user the chart leads to the Plus prompt, and back returns to the item.
        assertTrue(screen, screen.contains("With Plus you can see the price history."));
        phone.act("back");

        assertTrue(phone.act("tap Delete item").contains("Do you want to remove this product"));
        screen = phone.act("tap Yes");
        assertTrue(screen, screen.contains("toast: The product was removed from your watchlist."));
        assertTrue(screen, screen.contains("[title] Price Watch") && !screen.contains("Test coffee grinder"));
        screen = phone.act("wait 25");
        // After the refresh the product must not come back, so the delete reached the API as well.
        assertFalse("gone from the API", screen.contains("Test coffee grinder"));
    }
}
