/*
 * Relays page events from the platform web view to a Listener and adds a load timeout. Each page
 * start cancels the previous timer, reports onLoad and arms a new one that reports onError unless
 * a finish or received error cancels it first. History clearing is deferred through a flag that
 * the next page finish consumes.
 */
package com.galdato.serenity4.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.timing.Delayer;

public class WebViewClient extends android.webkit.WebViewClient
{
    /**
     * Seconds before a started page counts as failed.
     */
    public static final int DEFAULT_TIMEOUT = 35;
    boolean clearHistory;
    Listener listener;
    Delayer timeoutDelayer;
    int timeout = DEFAULT_TIMEOUT;

    public WebViewClient()
    {
        listener = new EmptyListener();
    }

    public WebViewClient(Listener listener)
    {
        this.listener = listener;
    }

    protected void cancelTimeoutDelayer()
    {
        if(timeoutDelayer != null)
        {
            timeoutDelayer.cancel();
        }
    }

    public void clearHistory()
    {
        clearHistory = true;
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload)
    {
        listener.onUrlChange(url, isReload);
    }

    public int getTimeout()
    {
        return timeout;
    }

    protected void onError(String url)
    {
        cancelTimeoutDelayer();
        listener.onError(url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url)
    {
        cancelTimeoutDelayer();

        if(clearHistory)
        {
            clearHistory = false;
            // Cleared after the new page has loaded, so earlier pages are dropped and back
            // navigation from the new page finds nothing.
            view.clearHistory();
        }

        listener.onSuccess(url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon)
    {
        cancelTimeoutDelayer();
        listener.onLoad(url);
        // Converted to milliseconds, so the default 35 gives 35000; when it fires, the timer
        // reports the page's address as failed.
        timeoutDelayer = Application.runDelayed(() ->
        {
            listener.onError(url);
        }, timeout * 1000);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error)
    {
        // The platform also reports errors for sub-resources, so this url may not be the main
        // page's.
        String url = request.getUrl().toString();
        onError(url);
    }

    public void setTimeout(int seconds)
    {
        timeout = seconds;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request)
    {
        String url = request.getUrl().toString();
        // A listener answer of true lets the web view load the address itself, so false is
        // returned to the platform.
        return !listener.onUrlRequest(url);
    }

    static class EmptyListener implements Listener
    {
        @Override
        public void onError(String url) {}

        @Override
        public void onLoad(String url) {}

        @Override
        public void onSuccess(String url) {}

        @Override
        public void onUrlChange(String url, boolean isReload) {}

        @Override
        public boolean onUrlRequest(String url)
        {
            // Allows every address by default.
            return true;
        }
    }

    public interface Listener
    {
        void onError(String url);

        void onLoad(String url);

        void onSuccess(String url);

        void onUrlChange(String url, boolean isReload);

        boolean onUrlRequest(String url);
    }
}
