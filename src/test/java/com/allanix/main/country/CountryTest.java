/*
 * Checks the country picker behind the search toolbar's flag. After a shared amazon.de product
 * link, tapping the flag lists Germany, the United Kingdom and the United States. Choosing the
 * United States loads amazon.com's start page and swaps the flag drawable. On the free plan,
 * adding the shown item from that other country opens the Plus dialog. The choice survives
 * finishing the activity and opening the app again, both on screen and in CountryManager.
 */
package com.allanix.main.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allanix.main.R;
import com.allanix.main.RunningApp;
import com.allanix.main.search.SearchTest;

import org.junit.Test;

public class CountryTest extends RunningApp {

    @Test
    public void choosesTheCountryByTheFlag() throws Exception {
        phone.act("share https://www.amazon.de/dp/B000TEST01");
        phone.act("tap OK");
        phone.act("tap Search");
        // The flag is found through SearchTest.toolbar because the watchlist has views with the
        // same id. Its first drawable is kept so the switch can be checked by identity.
        ImageView flag = (ImageView) SearchTest.toolbar(phone.activity(), R.id.flag);
        Drawable germanFlag = flag.getDrawable();
        String screen = phone.act("tap flag");
        assertTrue(screen, screen.contains("Germany") && screen.contains("United Kingdom") && screen.contains("United States"));

        screen = phone.act("tap United States");
        assertTrue(screen, screen.contains("[web_view] page https://www.amazon.com/ "));
        assertNotSame(germanFlag, flag.getDrawable());

        // Free plan: an item of another country opens the Plus dialog.
        phone.act("tap Test desk lamp");
        screen = phone.act("tap plus");
        assertTrue(screen, screen.contains("more than one Amazon country"));

        // The choice is kept: the app started again shows that country's site.
        phone.act("back");
        phone.activity().finish();
        phone.act("open");
        screen = phone.act("tap Search");
        assertTrue(screen, screen.contains("[web_view] page https://www.amazon.com/ "));
        assertEquals("amazon.com", CountryManager.get().getCountry().getDomain());
    }
}
