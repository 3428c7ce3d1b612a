/*
 * Drives the search tab's web view. The Plus toolbar button is dimmed on the start page and fully
 * shown on a product page, where it adds the product to the watchlist. Pull to refresh reloads the
 * start page, and a link to another site is handed to another app. Two more products added through
 * WatchlistItemManager bring the watchlist to three, so a fourth from the search tab hits the free
 * limit.
 */
package com.allanix.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allanix.main.R;
import com.allanix.main.RunningApp;
import com.allanix.main.network.Status;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.WatchlistItemManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import phone.PhoneWebView;

public class SearchTest extends RunningApp {

    @Test
    public void addsTheShownProductFromTheSearchTab() throws Exception {
        String screen = phone.act("tap Search");
        assertTrue(screen, screen.contains("[web_view] page https://www.amazon.de/ "));
        // Alpha 0.3 marks the button as not usable on the start page; a delta of 0 asks for exact
        // equality.
        assertEquals(0.3f, toolbar(phone.activity(), R.id.plus).getAlpha(), 0);

        screen = phone.act("tap Test coffee grinder");
        assertTrue(screen, screen.contains("page https://www.amazon.de/dp/B000TEST01"));
        assertEquals(1f, toolbar(phone.activity(), R.id.plus).getAlpha(), 0);
        assertEquals(1f, toolbar(phone.activity(), R.id.chart).getAlpha(), 0);

        screen = phone.act("tap plus");
        assertTrue(screen, screen.contains("The product was added to your watchlist."));
        screen = phone.act("tap Edit item");
        assertTrue(screen, screen.contains("[title] Watchlist item") && screen.contains("[item_title] Test coffee grinder"));
        screen = phone.act("back");
        assertTrue(screen, screen.contains("page https://www.amazon.de/dp/B000TEST01"));
        screen = phone.act("back");
        assertTrue(screen, screen.contains("page https://www.amazon.de/ "));

        PhoneWebView web = Shadow.extract(phone.activity().findViewById(R.id.web_view));
        SwipeRefreshLayout pull = phone.activity().findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is taken from SwipeRefreshLayout's private mListener field and
        // called directly, without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        assertEquals("https://www.amazon.de/", web.getLastLoadedUrl());

        // A link outside the shop is clicked. After a second the app has sent a VIEW intent out,
        // and the web view still shows the start page.
        web.click("https://www.example.org/");
        screen = phone.act("wait 1");
        assertTrue(screen, screen.contains("intent to another app: android.intent.action.VIEW https://www.example.org/"));
        assertTrue(screen, screen.contains("page https://www.amazon.de/ "));

        screen = phone.act("tap Watchlist");
        assertTrue(screen, screen.contains("Test coffee grinder"));

        // Free plan: a fourth item opens the Plus dialog.
        add("https://www.amazon.de/dp/B000TEST02");
        // With the coffee grinder and TEST02, this makes three items, the free limit, so the
        // espresso machine below would be a fourth.
        add("https://www.amazon.de/dp/B000TEST04");
        phone.act("tap Search");
        phone.act("tap Test espresso machine");
        screen = phone.act("tap plus");
        assertTrue(screen, screen.contains("more than 3 products"));
    }

    /** A view of the search toolbar (the watchlist has views of the same ids). */
    public static View toolbar(Activity activity, int id) {
        // Starts at browser_container and climbs parents until one contains a view with the id.
        // This finds the search toolbar's copy before the watchlist's.
        View view = activity.findViewById(R.id.browser_container);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }

    /** Adds a product through the app's item manager, with the saved page of the first test product. */
    private static void add(String url) throws Exception {
        // Every URL is added with the same saved page. An add error fails the test with its
        // status, and success is ignored.
        String html = new String(Files.readAllBytes(Paths.get("stubs/web/www.amazon.de/dp/B000TEST01.html")));
        WatchlistItemManager.get().addToWatchlist(url, html, new WatchlistItemManager.AddWatchlistItemListener() {
            @Override public void onWatchlistItemAddError(Status status) { throw new AssertionError(status); }
            @Override public void onWatchlistItemAddSuccess(Product product) {}
        });
    }
}
