package com.allanix.main.network;

import android.content.Context;
import android.view.ViewGroup;

import com.galdato.serenity4.view.webview.WebBrowser;

/**
 * The app's browser. An activity keeps one visible instance and moves it between containers;
 * background work uses headless ones.
 */
public class AmazonBrowser extends WebBrowser {

    public AmazonBrowser(Context context) {
        super(context);
    }

    public static AmazonBrowser headless(Context context) {
        return new AmazonBrowser(context.getApplicationContext());
    }

    /**
     * The browser outlives the container's view, so it leaves its previous parent first.
     */
    public void attachTo(ViewGroup container) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
