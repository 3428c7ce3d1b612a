/*
 * Hosts a web view whose WebViewClient and WebChromeClient report loads, errors and progress back
 * to this class. Those reports drive the progress bar, the error layout and the swipe-refresh
 * spinner, then go on to the outer Listener. With an Activity context it inflates a layout with an
 * error handler; otherwise it runs headless with a web view and progress bar that are never
 * attached. If the context is a LifecycleOwner, pause and resume reach the web view, and url holds
 * the last visited address that refresh reloads and onError compares against.
 */
package com.galdato.serenity4.view.webview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.view.animation.AnimationListener;
import com.galdato.serenity4.view.handler.ViewHandler;
import com.galdato.serenity4.view.progress.ProgressCompat;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshManager;

import java.util.EnumSet;

public class WebBrowser extends FrameLayout
        implements WebViewClient.Listener,
        WebChromeClient.Listener,
        ViewHandler.Listener,
        Updatable,
        SwipeRefreshLayout.OnRefreshListener,
        LifecycleObserver
{
    /**
     * Seconds to wait for a getHtml result before the timeout callback runs.
     */
    public static final int DEFAULT_JS_TIMEOUT = 10;
    /**
     * Milliseconds the progress bar takes to fade out once loading reaches 100.
     */
    public static final int PROGRESS_BAR_FADE_OUT_DURATION = 1200;
    /**
     * hasError suppresses repeat error handling until the next successful page finish resets it.
     */
    boolean hasError, isHeadless;
    int javascriptTimeout = DEFAULT_JS_TIMEOUT;
    /**
     * Starts as a no-op listener so callbacks can be forwarded before setListener is called.
     */
    Listener listener = new EmptyListener();
    ProgressBar progressBar;
    SwipeRefreshManager swipeRefreshManager;
    String url;
    ViewHandler viewHandler;
    WebView webView;
    WebViewClient webViewClient;

    public WebBrowser(@NonNull Context context)
    {
        super(context);
        init();
    }

    public WebBrowser(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public WebBrowser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static WebBrowser headless(Context context)
    {
        // The application context is never an Activity, so initViews takes the headless branch.
        return new WebBrowser(context.getApplicationContext());
    }

    public boolean canScrollDown()
    {
        return webView.canScrollVertically(1);
    }

    public boolean canScrollUp()
    {
        // A negative direction asks whether there is content above the current scroll position.
        return webView.canScrollVertically(-1);
    }

    public void clearHistory()
    {
        // Only sets a flag; the history is cleared when the next page finishes loading.
        webViewClient.clearHistory();
    }

    public void disableHorizontalScrolling()
    {
        webView.disableHorizontalScrolling();
    }

    public void enableBackstack(@NonNull Fragment fragment)
    {
        // onBackPressed reports true after stepping back in the page history and false when there
        // is nothing to go back to.
        BackPressObserver.with(fragment, this::onBackPressed);
    }

    public void enableRefresh(@NonNull Fragment fragment)
    {
        com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout swipeRefreshLayout =
                fragment.getView().findViewById(R.id.swipe_refresh_layout);
        // The layout asks this callback whether the child can still scroll up, so a pull only
        // starts a refresh once the page is at its top.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> canScrollUp());
        swipeRefreshManager = SwipeRefreshManager.with(getContext(), swipeRefreshLayout, this);
    }

    public void getHtml(JavascriptCallback callback)
    {
        // The timeout is given in seconds and converted to milliseconds; the default 10 gives
        // 10000.
        Delayer timeoutDelayer = Application.runDelayed(callback::onJavascriptTimeout,
                javascriptTimeout * 1000);

        // Wraps the html element's inner markup in html tags; evaluateJavascript delivers the
        // value JSON-encoded, so the callback receives a quoted, escaped string.
        webView.evaluateJavascript("(function() { return ('<html>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                value ->
                {
                    timeoutDelayer.cancel();
                    callback.onJavascriptResult(value);
                });
    }

    public int getJavascriptTimeout()
    {
        return javascriptTimeout;
    }

    public int getTimeout()
    {
        return webViewClient.getTimeout();
    }

    public String getUrl()
    {
        return url;
    }

    public boolean hasHistory()
    {
        return webView != null && webView.canGoBack();
    }

    protected void init()
    {
        // Order matters: initViews creates the web view that initWebView configures.
        initLifecycle();
        initViews();
        initWebView();
    }

    protected void initHeadless()
    {
        isHeadless = true;
        // These views are never added to the layout, and viewHandler stays null, so the error
        // layout calls are skipped.
        webView = new WebView(getContext());
        progressBar = new ProgressBar(getContext());
    }

    protected void initLifecycle()
    {
        Context context = getContext();
        if(context instanceof LifecycleOwner)
        {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    protected void initViews()
    {
        if(getContext() instanceof Activity)
        {
            isHeadless = false;
            View view = Layout.forView(getContext())
                    .resource(R.layout.web_browser)
                    .handlerLayouts()
                    .get();
            addView(view);

            webView = findViewById(R.id.web_view);
            progressBar = findViewById(R.id.progress_bar);

            // This class is both the handler's listener, receiving onRetry, and its Updatable,
            // receiving update; both reload the page.
            viewHandler = new ViewHandler(view, this);
            viewHandler.setUpdatable(this);
            viewHandler.setErrorBackgroundAlpha(1f);
        }
        else
        {
            initHeadless();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView()
    {
        webViewClient = new WebViewClient(this);
        // JavaScript must stay enabled for getHtml, which runs a script in the page.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient(this));
    }

    public boolean isHeadless()
    {
        return isHeadless;
    }

    public boolean isLoading()
    {
        // Progress runs from 0 to 100, and at 100 the bar starts fading out, so a finished page
        // reads as not loading even during the fade.
        return progressBar.getVisibility() == View.VISIBLE
                && progressBar.getProgress() < 100;
    }

    public void loadUrl(String url)
    {
        if(webView != null)
        {
            webView.loadUrl(url);
        }
    }

    protected boolean onBackPressed()
    {
        // true tells the caller that the back press was used by stepping back in the page history.
        if(webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onError(String url)
    {
        // Errors are handled once until onSuccess clears the flag, so a burst of failing resources
        // does not repeat the handling.
        if(!hasError)
        {
            ConnectivityInspector.Reason connectionErrorReason = ConnectivityInspector.get()
                    .getReason(getContext());

            // An error counts when it is for the main page, or when the connectivity reason is not
            // a server error, for example when the device is offline; a sub-resource failing while
            // the reason is a server error is ignored.
            if(url.equals(this.url)
                    || connectionErrorReason.getType() != ConnectivityInspector.Reason.Type.SERVER_ERROR)
            {
                hasError = true;
                stopRefreshAnimation();

                if(viewHandler != null)
                {
                    viewHandler.onError();
                }

                // The outer listener only hears about failures of the main page; sub-resource
                // failures still show the error layout.
                if(url.equals(this.url))
                {
                    listener.onError(url);
                }
            }
        }
    }

    @Override
    public void onLoad(String url)
    {
        if(viewHandler != null)
        {
            // Each page start hides any error layout left from an earlier failure.
            viewHandler.hideErrorLayout();
        }

        listener.onLoad(url);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause()
    {
        if(webView != null)
        {
            webView.onPause();
        }
    }

    @Override
    public void onProgressChanged(int value)
    {
        setProgress(value);
        listener.onProgressChanged(value);
    }

    @Override
    public void onRefresh()
    {
        refresh();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume()
    {
        if(webView != null)
        {
            webView.onResume();
        }

        // Returning to a screen that shows the error layout retries the load.
        if(viewHandler != null && viewHandler.isErrorVisible())
        {
            refresh();
        }
    }

    @Override
    public void onRetry()
    {
        refresh();
    }

    @Override
    public void onSuccess(String url)
    {
        hasError = false;
        stopRefreshAnimation();
        listener.onSuccess(url);
    }

    @Override
    public void onUrlChange(String url, boolean isReload)
    {
        this.url = url;
        listener.onUrlChange(url, isReload);
    }

    @Override
    public boolean onUrlRequest(String url)
    {
        // true lets the web view load the address; WebViewClient hands the negation to the
        // platform.
        return listener.onUrlRequest(url);
    }

    public void refresh()
    {
        if(url != null)
        {
            webView.loadUrl(url);
        }
        else
        {
            // With no address yet there is nothing to load, so the spinner is stopped here rather
            // than waiting for a page finish that will not come.
            stopRefreshAnimation();
        }
    }

    public void scrollToTop()
    {
        webView.flingScroll(0, 0);

        // Animates the scrollY property from the current offset to 0 with the animator's default
        // duration.
        ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollY",
                webView.getScrollY(), 0);
        animator.start();
    }

    public void setAllowCookies(boolean allow)
    {
        // Cookie acceptance is set on the process-wide CookieManager, so it affects every web
        // view; third-party cookies are set for this web view only.
        android.webkit.CookieManager.getInstance()
                .setAcceptCookie(allow);

        android.webkit.CookieManager.getInstance()
                .setAcceptThirdPartyCookies(webView, allow);
    }

    public void setJavascriptTimeout(int seconds)
    {
        javascriptTimeout = seconds;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void setProgress(int value)
    {
        // Fades the bar in only when it is hidden and loading is under way, such as a value of 30
        // after a finished load.
        if(value < 100 && progressBar.getVisibility() == View.GONE)
        {
            progressBar.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_in));
            progressBar.setVisibility(View.VISIBLE);
        }

        ProgressCompat.animateProgress(progressBar, value);

        // At 100 the bar fades out over 1200 ms and becomes GONE at the end, so the next value
        // below 100 fades it in again.
        if(value == 100)
        {
            Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_out);
            fadeOutAnim.setDuration(PROGRESS_BAR_FADE_OUT_DURATION);
            fadeOutAnim.setAnimationListener(AnimationListener.onEnd(() ->
            {
                progressBar.setVisibility(View.GONE);
            }));
            progressBar.startAnimation(fadeOutAnim);
        }
    }

    public void setTimeout(int seconds)
    {
        // Takes effect from the next page start, when WebViewClient arms its timer.
        webViewClient.setTimeout(seconds);
    }

    public void setUserAgent(String userAgent)
    {
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void stopLoading()
    {
        if(webView != null)
        {
            webView.stopLoading();
        }
    }

    protected void stopRefreshAnimation()
    {
        if(swipeRefreshManager != null)
        {
            swipeRefreshManager.stopRefreshAnimation();
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags)
    {
        refresh();
    }

    /**
     * Ignores progress and inherits the no-op callbacks of WebViewClient.EmptyListener, which
     * allow every URL request.
     */
    public static class EmptyListener
            extends WebViewClient.EmptyListener
            implements Listener
    {
        @Override
        public void onProgressChanged(int progress) {}
    }

    public interface JavascriptCallback
    {
        void onJavascriptResult(String result);

        void onJavascriptTimeout();
    }

    /**
     * Adds progress to the page events, so one listener receives everything the two clients
     * report.
     */
    public interface Listener extends WebViewClient.Listener
    {
        void onProgressChanged(int progress);
    }
}
