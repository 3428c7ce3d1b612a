/*
 * Checks the banner in the second row of a list for a free user. On the Watchlist tab, tapping it
 * opens Plus. On the Alarms tab, after an alarm fires, tapping it sends a VIEW intent for a custom
 * tab. The app runs against RunningApp's shared API server. The alarm comes from a price update
 * handed straight to PriceUpdateManager.
 */
package com.allanix.main.ad;

import static org.junit.Assert.assertTrue;

import com.allanix.main.R;
import com.allanix.main.RunningApp;
import com.allanix.main.update.PriceUpdateManager;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.product.Product;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.view.list.RecyclerView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdBannerTest extends RunningApp {

    /** The active tab's list row at the position: the banner when the API enables one for a free user. */
    private AdBanner tapSecondRow() throws Exception {
        RecyclerView list = ((SerenityActivity) phone.activity()).getTabBar().getActiveFragment().getView().findViewById(R.id.list);
        // The item is read before the click, because the click may leave the screen.
        Object item = list.getAdapter().getItem(1);
        // Clicks the laid-out view at position 1; findViewByPosition gives null if that row isn't
        // on screen.
        list.getLayoutManager().findViewByPosition(1).performClick();
        return (AdBanner) item;
    }

    @Test
    public void theSecondRowIsABannerThatOpensPlusOrACustomTab() throws Exception {
        phone.act("share https://www.amazon.de/dp/B000TEST01");
        phone.act("tap OK");
        phone.act("share https://www.amazon.de/dp/B000TEST02");
        phone.act("tap OK");
        tapSecondRow();
        // The wait lets the Plus screen open before its title is checked.
        assertTrue(phone.act("wait 1").contains("[title] Plus"));

        // An alarm for the Alarms tab, whose banner the API sends as external.
        phone.act("tap Watchlist");
        phone.act("tap Test coffee grinder");
        phone.act("type alarm_price 15");
        phone.act("back");
        Product item = WatchlistLiveData.getInstance().getValue().getList().get(0);
        String page = new String(Files.readAllBytes(Paths.get("stubs/web/www.amazon.de/dp/B000TEST01.html")), StandardCharsets.UTF_8);
        // Feeds PriceUpdateManager the saved product page with 19,99 replaced by 9,99, which is
        // below the alarm price of 15 typed above. An update error fails the test.
        PriceUpdateManager.get().update(item.getId(), item.getUrl(), page.replace("19,99", "9,99"), new PriceUpdateManager.UpdateListener() {
            @Override public void onUpdateError(String message) { throw new AssertionError(message); }
            @Override public void onUpdateSuccess() {}
        });
        // Waits for the alarm to reach the Alarms tab before the tab is opened.
        phone.act("wait 25");
        phone.act("tap Alarms");
        tapSecondRow();
        String screen = phone.act("wait 1");
        // The screen dump is passed as the failure message, so a miss shows what was on screen.
        assertTrue(screen, screen.contains("intent to another app: android.intent.action.VIEW https://example.com/ (custom tab)"));
    }
}
