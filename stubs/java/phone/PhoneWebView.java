/*
 * Stand-in for the web engine and Amazon's pages: a Robolectric shadow of WebView that answers
 * loads from saved pages on disk (the folder in the system property phone.web, stubs/web by
 * default; https://host/path is found at <folder>/host/path.html, a path ending in / at its
 * index.html). A saved page loads as a page load does (started, visited, progress, finished), the
 * app's page-HTML script gets the page's text as its result, and a URL with no saved page fails
 * like a load error, then shows an error page as the engine does. A tap on a link asks the app's
 * client first, as a click does.
 */
package phone;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {
    private static final Pattern LINK = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);

    @RealObject WebView webView;
    private final List<String> history = new ArrayList<>();
    private String page;

    /** The saved page of a URL, or null. */
    static String savedPage(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        File file = new File(System.getProperty("phone.web", "stubs/web"), uri.getHost() + (path.endsWith("/") ? path + "index.html" : path + ".html"));
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Takes the size and place its layout gives it, as a real WebView does. */
    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
                ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        webView.setLeft(left);
        webView.setTop(top);
        webView.setRight(right);
        webView.setBottom(bottom);
        return true;
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        history.add(url);
        load(url, false);
    }

    @Implementation
    protected void reload() {
        super.reload();
        if (!history.isEmpty()) load(history.get(history.size() - 1), true);
    }

    @Implementation
    protected boolean canGoBack() {
        return history.size() > 1;
    }

    @Implementation
    protected void goBack() {
        if (history.size() < 2) return;
        history.remove(history.size() - 1);
        load(history.get(history.size() - 1), false);
    }

    @Implementation
    protected void clearHistory() {
        super.clearHistory();
        if (history.size() > 1) history.subList(0, history.size() - 1).clear();
    }

    @Implementation
    protected String getUrl() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String result = page == null ? "null" : quote(page);
        if (callback != null) later(() -> callback.onReceiveValue(result));
    }

    /** The links of the shown page, by their text. */
    public Map<String, String> links() {
        Map<String, String> links = new LinkedHashMap<>();
        if (page == null) return links;
        Matcher m = LINK.matcher(page);
        while (m.find()) links.put(m.group(2).replaceAll("<[^>]*>", "").trim(), resolve(m.group(1)));
        return links;
    }

    /** A tap on a link: the app's client may take the URL; else the page loads it. */
    public void click(String url) {
        WebViewClient client = getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(webView, request(url))) webView.loadUrl(url);
    }

    private String resolve(String href) {
        if (href.startsWith("http")) return href;
        Uri base = Uri.parse(getUrl());
        return base.getScheme() + "://" + base.getHost() + (href.startsWith("/") ? href : "/" + href);
    }

    private void load(String url, boolean isReload) {
        String saved = savedPage(url);
        page = null;
        later(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(webView, url, null);
            if (saved == null) {
                client.onReceivedError(webView, request(url), new WebResourceError() {
                    @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                    @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
                });
            }
            // As the engine does, a failed load goes on to show its error page.
            page = saved != null ? saved : "<html><body>net::ERR_NAME_NOT_RESOLVED</body></html>";
            client.doUpdateVisitedHistory(webView, url, isReload);
            if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(webView, 100);
            client.onPageFinished(webView, url);
        });
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The text as a JavaScript string result comes back: a JSON string literal. */
    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '<': out.append("\\u003C"); break;
                default: out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }
}
