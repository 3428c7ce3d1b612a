/*
 * Walks through the developer options screen and checks each option against the manager behind it.
 * The screen is unlocked by ten more taps on the settings toolbar after the first. Delay requests
 * and check own watchlist set flags in ApiHostManager and PriceUpdateManager. Creating a new
 * watchlist changes the code shown, and the test push, push token, log and record requests rows
 * report on screen. Switching the API host is refused while PriceUpdateMeta is RUNNING. Otherwise
 * the switch replaces the Api.dexter client and logs that sensitive caches were cleared and the
 * token needs registering.
 */
package com.allanix.main.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.allanix.main.RunningApp;
import com.allanix.main.network.Api;
import com.allanix.main.network.ApiHostManager;
import com.allanix.main.update.PriceUpdateManager;
import com.allanix.main.update.PriceUpdateMeta;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.store.LogItem;
import com.galdato.serenity4.app.log.store.LogStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeveloperTest extends RunningApp {

    @Test
    public void developerOptionsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostManager hosts = ApiHostManager.with(app);
        // A push token is set first; the push token row later reports it as received and
        // registered.
        phone.act("token tok-dev");
        phone.act("tap settings");
        // The first tap opens settings, and these ten more unlock developer options, the same
        // toggle SettingsTest checks.
        for (int i = 0; i < 10; i++) phone.act("tap settings");
        String screen = phone.act("tap Developer options");
        assertTrue(screen, screen.contains("[unique_id] " + DeviceManager.with(app).getUniqueId()));
        assertTrue(screen, screen.matches("(?s).*\\[watchlist_info\\] Code \\d+, 1 device\n.*"));
        // The watchlist code is cut out of the screen text with a regex, so the check after
        // creating a new watchlist can prove the code changed.
        String code = screen.replaceAll("(?s).*\\[watchlist_info\\] Code (\\d+).*", "$1");

        phone.act("tap Delay requests");
        assertTrue(hosts.isDelayRequestsEnabled());
        phone.act("tap Delay requests");
        assertFalse(hosts.isDelayRequestsEnabled());
        phone.act("tap Check own watchlist");
        assertTrue(PriceUpdateManager.get().isCheckOwnWatchlistEnabled());

        phone.act("tap Create new watchlist");
        screen = phone.act("tap Yes");
        assertTrue(screen, screen.matches("(?s).*\\[watchlist_info\\] Code \\d+, 1 device\n.*"));
        assertFalse(screen, screen.contains("[watchlist_info] Code " + code + ","));

        screen = phone.act("tap Send test push");
        assertTrue(screen, screen.contains("toast: Test push requested"));
        assertTrue(screen, screen.contains("[last_price_update] Scheduled"));
        screen = phone.act("push");
        assertTrue(screen, screen.contains("notification 1 "));
        screen = phone.act("tap push_token");
        assertTrue(screen, screen.contains("[push_token] Token received and registered"));

        screen = phone.act("tap View log");
        assertTrue(screen, screen.contains("[count] "));
        phone.act("back");

        phone.act("tap Record requests");
        screen = phone.act("tap Send test push");
        // With recording on, the test push request shows up as a 200 to /notification/send. The
        // next tap turns recording back off.
        assertTrue(screen, screen.contains("[chuck] Recording HTTP activity | 200 /notification/send"));
        phone.act("tap Record requests");

        // No other host while an update runs.
        PriceUpdateManager.get().saveMeta(new PriceUpdateMeta().setStatus(PriceUpdateMeta.Status.RUNNING));
        // The host is read before the attempt, so the refusal can be shown to leave it unchanged.
        String host = hosts.getApiHost();
        phone.act("tap Switch API");
        screen = phone.act("tap Local test (127.0.0.1:8443)");
        assertTrue(screen, screen.contains("The API cannot be switched while a price update is running."));
        assertEquals(host, hosts.getApiHost());
        phone.act("tap OK");
        // Setting the status back to SCHEDULED is what lets the second switch attempt through.
        PriceUpdateManager.get().saveMeta(new PriceUpdateMeta().setStatus(PriceUpdateMeta.Status.SCHEDULED));

        Object client = Api.dexter;
        // The log size before the switch marks where the switch's own messages start, so only
        // those are joined and searched.
        int logged = LogStore.getInstance().size();
        phone.act("tap Switch API");
        screen = phone.act("tap Local test (127.0.0.1:8443)");
        assertEquals("https://127.0.0.1:8443/", hosts.getApiHost());
        assertTrue(screen, screen.contains("[description] Local test (127.0.0.1:8443)"));
        // Identity check: switching hosts has to build a new client object rather than keep the
        // old one.
        assertNotSame(client, Api.dexter);
        StringBuilder log = new StringBuilder();
        for (LogItem item : LogStore.getInstance().getLogItemList().subList(logged, LogStore.getInstance().size()))
            log.append(item.getMessage()).append('\n');
        // The two messages are matched as consecutive lines in this order.
        assertTrue(log.toString(), log.toString().contains("Sensitive caches cleared\nToken needs to be registered\n"));
    }
}
