/*
 * Takes text shared into the app through the activity's intent, pulls out the first web link, and
 * starts a watchlist import for it, reporting the result in dialogs. receive must run first,
 * because it stores the activity that both import callbacks use.
 */
package com.allanix.main.share;

import android.content.Intent;

import com.allanix.main.R;
import com.allanix.main.app.dialog.ItemAddedDialog;
import com.allanix.main.network.ErrorCodeMapper;
import com.allanix.main.network.Status;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.ProductImporter;
import com.allanix.main.watchlist.product.WatchlistItemManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.navigation.tabbar.TabBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareReceiver implements WatchlistItemManager.AddWatchlistItemListener {

    SerenityActivity activity;

    public static ShareReceiver get() {
        return new ShareReceiver();
    }

    /**
     * Returns the first http or https link in the message, matched case-insensitively, or null if
     * there is none. The last character cannot be punctuation such as a period or comma, so a link
     * that ends a sentence is returned without the trailing dot.
     */
    protected String getUrlFromMessage(String message) {
        Pattern pattern = Pattern.compile("\\b((https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(message);

        if (matcher.find()) {
            return message.substring(matcher.start(0), matcher.end(0));
        }

        return null;
    }

    protected void handleMessage(String message) {
        String receivedUrl = getUrlFromMessage(message);

        if (receivedUrl != null) {
            LogStore.d("ShareReceiver", "URL received: "+receivedUrl);

            ProductImporter.get().addToWatchlist(activity, receivedUrl, this);
        } else {
            OkDialog.show(activity, R.string.error_item_import);
        }
    }

    @Override
    public void onWatchlistItemAddError(Status status) {
        if (activity != null) {
            ErrorDialog.with(activity)
                    .show(null, ErrorCodeMapper.with(activity).getMessage(status));
        }
    }

    @Override
    public void onWatchlistItemAddSuccess(Product product) {
        TabBar tabBar = activity.getTabBar();

        // The dialog waits until the tab bar is ready, because it is shown through the active
        // tab's child fragment manager.
        tabBar.whenTabReady(() -> {
            ItemAddedDialog.show(activity, tabBar.getActiveTab().getChildFragmentManager(), product);
        });
    }

    public void receive(SerenityActivity activity) {
        this.activity = activity;

        Intent intent = activity.getIntent();

        String message = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (message == null) message = intent.getDataString();
        if ((message != null) && (message.length() > 0)) {
            handleMessage(message);

            // Only the text extra is removed after handling, so a later receive on the same intent
            // skips the shared text but would still read a data string.
            intent.removeExtra(Intent.EXTRA_TEXT);
        }
    }

}
