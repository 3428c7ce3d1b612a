/*
 * Checks the hourly price update. A product added with its saved page schedules an update. Running
 * the work uploads the page in a batch of one, after which the API reports a price history for the
 * URL that it did not have before.
 */
package com.allanix.main.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;
import com.allanix.main.network.Api;
import com.allanix.main.network.Status;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.WatchlistItemManager;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PriceUpdateTest extends RunningApp {

    @Test
    public void theHourlyWorkUploadsEachWatchedPage() throws Exception {
        String url = "https://www.amazon.de/dp/B000TEST01";
        String html = new String(Files.readAllBytes(Paths.get("stubs/web/www.amazon.de/dp/B000TEST01.html")), StandardCharsets.UTF_8);
        WatchlistItemManager.get().addToWatchlist(url, html, new WatchlistItemManager.AddWatchlistItemListener() {
            @Override public void onWatchlistItemAddError(Status status) { throw new AssertionError("not added"); }
            @Override public void onWatchlistItemAddSuccess(Product item) {}
        });
        // The one-second wait lets the add finish and schedule the update before the status is
        // checked.
        phone.act("wait 1");
        assertEquals(PriceUpdateMeta.Status.SCHEDULED, PriceUpdateManager.get().getMeta().getStatus());
        // Before the work runs, the API holds no history for this URL, so the later true can only
        // come from the upload.
        assertFalse(Api.dexter.checkUrl(url).execute().body().hasPriceHistory());

        phone.act("work");
        PriceUpdateMeta meta = PriceUpdateManager.get().getMeta();
        // The error message is passed as the assertion message, so a failed run shows why.
        assertEquals(meta.getErrorMessage(), PriceUpdateMeta.Status.SUCCESSFUL, meta.getStatus());
        assertEquals(1, meta.getBatchSize());
        // the price read from the uploaded page is the product's second point in its history
        assertTrue(Api.dexter.checkUrl(url).execute().body().hasPriceHistory());
    }
}
