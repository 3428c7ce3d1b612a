/*
 * Forwards page-load progress, from 0 to 100, to a Listener; the no-argument constructor installs
 * a no-op listener so the platform callback always has one to call.
 */
package com.galdato.serenity4.view.webview;

public class WebChromeClient extends android.webkit.WebChromeClient
{
    Listener listener;

    public WebChromeClient()
    {
        listener = new EmptyListener();
    }

    public WebChromeClient(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress)
    {
        listener.onProgressChanged(newProgress);
    }

    class EmptyListener implements Listener
    {
        @Override
        public void onProgressChanged(int progress) {}
    }

    public interface Listener
    {
        void onProgressChanged(int progress);
    }
}
