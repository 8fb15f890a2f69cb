package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/** The SDK's H5 container: a WebView with its own page history and back-key handling. */
public class SdkWebView extends FrameLayout {
    /** Addresses the container went through, newest last. */
    public static class History {
        private final Deque<String> urls = new ArrayDeque<>();

        /** Drops the current page and gives the one before it, or null. */
        public String gobackHistory() {
            if (urls.size() < 2) {
                return null;
            }
            urls.removeLast();
            return urls.peekLast();
        }
    }

    public final History history = new History();
    private final WebView webView;
    private final boolean goBackEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
        webView.setOnKeyListener(new BackKeyListener(this));
    }

    public static boolean isGoBackEnabled(SdkWebView view) {
        return view.goBackEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadHistoryUrl(String url) {
        webView.loadUrl(url);
    }

    /** Lets the page handle the back key itself. */
    public void dispatchBackPressed(String script) {
        webView.evaluateJavascript(script, null);
    }
}
