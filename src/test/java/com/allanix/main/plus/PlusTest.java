/*
 * Checks the Plus screen for a free user on a device where billing is unavailable. Feature rows,
 * both subscription buttons, the store error and its background are shown, and the question button
 * is hidden. A feature's description appears only after its row is tapped, the legal pages open
 * from Plus, and the watchlist info dialog leads back to Plus. plan reads the plan last reported
 * for this device by reflection on ApiServer's private devices map; SubscriptionTest reuses it.
 */
package com.allanix.main.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.allanix.main.network.Api;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import api.ApiServer;

public class PlusTest extends RunningApp {
    /** The plan the API replacement was last told for this device (/update/devicestatus). */
    public static Map<?, ?> plan() throws Exception {
        // Both fields are private, so each is made accessible before it is read; the result is
        // cast to a map that the assertions look up by key.
        Field devices = ApiServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        Object device = ((Map<?, ?>) devices.get(server)).get(Api.uniqueId);
        Field plan = device.getClass().getDeclaredField("plan");
        plan.setAccessible(true);
        return (Map<?, ?>) plan.get(device);
    }

    @Test
    public void aFreeUserSeesPlusWithBillingUnavailableAndIsSentThereFromPlusOnlyActions() throws Exception {
        String screen = phone.act("tap Plus");
        for (String shown : new String[]{"Unlimited items", "Premium support", "[monthly_button]", "[yearly_button]",
                "This feature is not supported by the store on this device.", "[error_background]"})
            assertTrue(screen, screen.contains(shown));
        assertFalse(screen, screen.contains("[question_button]"));
        String feature = phone.activity().getString(com.allanix.main.R.string.plus_unlimited_items_description);
        assertFalse(screen, screen.contains(feature));
        screen = phone.act("tap Unlimited items");
        assertTrue(screen, screen.contains(feature));
        // A free user is reported as the string "0", not as a boolean.
        assertEquals("0", plan().get("hasPlusPackage"));
        screen = phone.act("tap Terms of use");
        assertTrue(screen, screen.contains("It comes with no warranty."));
        phone.act("back");
        screen = phone.act("tap Privacy policy");
        assertTrue(screen, screen.contains("keeps device parameters, watchlists and push tokens in memory only."));
        phone.act("back");

        phone.act("tap Watchlist");
        screen = phone.act("tap watchlist_info");
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("Continue"));
        screen = phone.act("tap Continue");
        assertTrue(screen, screen.contains("[monthly_button]"));
    }
}
