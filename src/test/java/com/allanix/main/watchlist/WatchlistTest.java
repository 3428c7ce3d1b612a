/*
 * Drives the running app through the phone helper, whose act calls return the screen as text that
 * the asserts search for tagged fields. It adds two products by sharing links and checks their
 * list rows. It feeds a price refresh with an edited copy of the stored product page, then checks
 * the Plus prompt behind the watchlist code and the error dialogs once the server is stopped.
 * Last, it checks that a load dialog closed with back is shown again.
 */
package com.allanix.main.watchlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.allanix.main.update.PriceUpdateManager;
import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.model.loader.Loader;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.EnumSet;

public class WatchlistTest extends RunningApp {

    @Test
    public void theWatchlistShowsItsItemsRefreshesQuietlyAndAsksFreeUsersForPlusForTheCode() throws Exception {
        phone.act("share https://www.amazon.de/dp/B000TEST01");
        phone.act("tap OK");
        phone.act("share https://www.amazon.de/dp/B000TEST02");
        String screen = phone.act("tap OK");
        for (String shown : new String[]{"[settings]", "[title] Test coffee grinder", "[current_price] 19.99 €", "[alarm_price] 0.00 €",
                "[title] Test espresso machine & milk frother", "[rating_count] (123)", "[flag]", "[image]"})
            assertTrue(screen, screen.contains(shown));

        // Amazon's price drops; the next quiet refresh brings it with its state badge.
        Product item = WatchlistLiveData.getInstance().getValue().getList().get(0);
        // The stub page of the first product is read from disk and its price 19,99 replaced with
        // 9,99, so the stored price is halved: 9.99 against 19.99 gives the "50% cheaper" badge
        // asserted below.
        String page = new String(Files.readAllBytes(Paths.get("stubs/web/www.amazon.de/dp/B000TEST01.html")), StandardCharsets.UTF_8);
        // The listener fails the test on an upload error and does nothing on success. The screen
        // is checked only after the wait below.
        PriceUpdateManager.get().update(item.getId(), item.getUrl(), page.replace("19,99", "9,99"), new PriceUpdateManager.UpdateListener() {
            @Override public void onUpdateError(String message) { throw new AssertionError(message); }
            @Override public void onUpdateSuccess() {}
        });
        // The 25-second wait gives the background refresh time to load the new price into the
        // list.
        screen = phone.act("wait 25");
        assertTrue(screen, screen.contains("[current_price] 9.99 €") && screen.contains("[state_button] 50% cheaper"));

        screen = phone.act("tap watchlist_info");
        // A free user sees the code together with the Plus offer, and Continue opens the Plus
        // screen.
        assertTrue(screen, screen.contains("[watchlist_info] 123456") && screen.contains("With Plus you can sync your watchlist"));
        assertTrue(phone.act("tap Continue").contains("[title] Plus"));

        // The server goes away: each refresh that the user starts shows its error over the list.
        phone.act("back");
        // From here every request fails. The field is cleared after stopping.
        server.stop();
        server = null;
        for (int i = 0; i < 2; i++) {
            // FORCE with IS_USER_TRIGGERED makes this a refresh the user started. The loop checks
            // that the error dialog appears on both tries, with the list still behind it.
            WatchlistLiveData.getInstance().update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
            screen = phone.act("wait 1");
            assertTrue(screen, screen.contains("-- dialog --") && screen.contains("Test coffee grinder"));
            phone.act("tap OK");
        }

        // A load dialog closed with back shows again at the next load.
        LoadDialog loadDialog = LoadDialog.with(phone.activity()).show();
        // Back closes the dialog, and the next show call must bring it up again.
        assertFalse(phone.act("back").contains("-- dialog --"));
        loadDialog.show();
        assertTrue(phone.screen().contains("-- dialog --"));
    }
}
