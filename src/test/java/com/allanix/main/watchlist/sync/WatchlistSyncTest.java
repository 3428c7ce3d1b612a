/*
 * A subscriber opens watchlist sync, where its own code shows and leaving is not offered while
 * only this device uses the list. It joins another device's watchlist by typing that code, and
 * then leaves it for a newly created list whose code differs from both earlier ones.
 */
package com.allanix.main.watchlist.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.allanix.main.network.Api;
import com.allanix.main.watchlist.WatchlistLiveData;

import org.junit.Test;

public class WatchlistSyncTest extends RunningApp {

    @Test
    public void aSubscriberChangesTheCodeAndLeavesTheSharedWatchlistForANewOne() throws Exception {
        // The subscribe helper of RunningApp makes this user a Plus subscriber before the sync
        // screen is opened.
        subscribe("GPA.0009", "dexter_plus_package_monthly");
        phone.act("wait 1");
        phone.act("tap OK");
        String own = WatchlistLiveData.getInstance().getValue().getCode();
        String screen = phone.act("tap watchlist_info");
        assertTrue(screen, screen.contains("[title] Watchlist sync") && screen.contains("[watchlist_info] " + own));
        assertFalse("one device: nothing to leave", screen.contains("Create new watchlist"));

        // Another phone's watchlist, whose code this one types in.
        String mine = Api.uniqueId;
        Api.uniqueId = "another-phone";
        String other = Api.dexter.fetchWatchlist().execute().body().getCode();
        Api.uniqueId = mine;
        phone.act("tap change_code_button");
        phone.act("type code_input " + other);
        assertTrue(phone.act("tap save_button").contains("This device will use the watchlist with the new code"));
        screen = phone.act("tap Yes");
        assertTrue(screen, screen.contains("[title] Price Watch") && screen.contains("[watchlist_info] " + other));

        screen = phone.act("tap watchlist_info");
        // Now that two devices share the list, leaving it is offered.
        assertTrue(screen, screen.contains("[watchlist_info] " + other) && screen.contains("Create new watchlist"));
        phone.act("tap Create new watchlist");
        screen = phone.act("tap Yes");
        assertTrue(screen, screen.contains("A new watchlist has been created."));
        screen = phone.act("tap OK");
        String created = WatchlistLiveData.getInstance().getValue().getCode();
        // The created code must be new, equal neither to the joined list's code nor to the first
        // one.
        assertFalse(created.equals(other) || created.equals(own));
        assertTrue(screen, screen.contains("[title] Price Watch") && screen.contains("[watchlist_info] " + created));
    }
}
