/*
 * Checks the price chart for three cases. A free user gets the Plus dialog. A subscriber whose
 * product dropped in price sees the curve with its highest, current, alarm and lowest prices. A
 * product with no price history gets a notice. Two public static helpers, a cheaper copy of a
 * saved page and a flow that watches a product, sets its alarm and applies that page, are open to
 * other tests.
 */
package com.allanix.main.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.R;
import com.allanix.main.RunningApp;
import com.allanix.main.update.PriceUpdateManager;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.product.Product;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ChartTest extends RunningApp {

    /** The saved page of B000TEST01 with its price dropped from 19,99 € to 9,99 €. */
    public static String cheaperPage() throws Exception {
        // Every 19,99 in the saved page becomes 9,99; for example, 19,99 € turns into 9,99 €.
        return new String(Files.readAllBytes(Paths.get("stubs/web/www.amazon.de/dp/B000TEST01.html")), StandardCharsets.UTF_8)
                .replace("19,99", "9,99");
    }

    /** Adds B000TEST01 by sharing it, sets its alarm price on its screen and drops its price to 9,99 € (the work's upload). */
    public static Product watchWithAlarmAndPriceDrop(phone.Phone phone, String alarmPrice) throws Exception {
        phone.act("share https://www.amazon.de/dp/B000TEST01");
        phone.act("tap OK");
        phone.act("tap Test coffee grinder");
        phone.act("type alarm_price " + alarmPrice);
        phone.act("back");
        Product item = null;
        // Picks the watched item by its ASIN rather than by list position. If none matches, item
        // stays null and the update call below throws.
        for (Product watched : WatchlistLiveData.getInstance().getValue().getList())
            if (watched.getAsin().equals("B000TEST01")) item = watched;
        PriceUpdateManager.get().update(item.getId(), item.getUrl(), cheaperPage(), new PriceUpdateManager.UpdateListener() {
            @Override public void onUpdateError(String message) { throw new AssertionError(message); }
            @Override public void onUpdateSuccess() {}
        });
        // Waits for the update to reach the screens before returning the item.
        phone.act("wait 1");
        return item;
    }

    @Test
    public void aSubscriberSeesThePriceCurveAndAFreeUserThePlusDialog() throws Exception {
        phone.act("share https://www.amazon.de/dp/B000TEST02");
        phone.act("tap OK");
        phone.act("tap espresso");
        // The espresso product, watched by a free user, gets the Plus dialog instead of the chart.
        String screen = phone.act("tap Chart");
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("With Plus you can see the price history."));
        phone.act("back");
        phone.act("back");

        watchWithAlarmAndPriceDrop(phone, "15");
        // Buying yearly Plus through RunningApp.subscribe makes the user a subscriber; after a
        // wait, OK is tapped.
        subscribe("GPA.0002", "dexter_plus_package_yearly");
        phone.act("wait 1");
        phone.act("tap OK");
        phone.act("tap Watchlist");
        phone.act("tap Test coffee grinder");
        screen = phone.act("tap Chart");
        for (String shown : new String[]{"Price history", "Test coffee grinder", "Highest price", "€19.99", "Current price",
                "€9.99", "Alarm price", "€15.00", "Lowest price", "Today"})
            assertTrue(screen, screen.contains(shown));
        ChartView chart = phone.activity().findViewById(R.id.chart);
        // Two data points: 19.99 from when the product was added and 9.99 from the update.
        assertEquals(2, chart.dataPointList.size());
        assertFalse(chart.labels.isEmpty());

        phone.act("back");
        phone.act("back");
        phone.act("tap espresso");
        screen = phone.act("tap Chart");
        // The espresso product had no price update, so even a subscriber gets the no-history
        // notice.
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("No price history is available for this product yet."));
    }
}
