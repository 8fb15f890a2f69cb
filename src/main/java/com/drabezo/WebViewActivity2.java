/*
 * Hosts a WebView that loads a URL passed in the launching intent and relays a result reported by
 * the page's script to CallbackRegistry. onCreate binds the view, reads the URL, then configures
 * settings, the script bridge and the client in that order, since configureWebView loads whatever
 * the url field holds. The jsReported flag is shared between the bridge and onPause: the bridge
 * records each report and notifies the registry, and onPause sends a false notification whenever
 * the flag is false at that moment.
 */
package com.drabezo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.jjzx.mi.R;

import app.device.util.LogUtil;
import app.pay.CallbackRegistry;
import app.util.text.codec.strings.AltStringDecoder;
import app.util.text.codec.strings.StringDecoder;

import java.util.Locale;

public class WebViewActivity2 extends AppCompatActivity {

    /**
     * Used only as the log tag the bridge passes through getDescription.
     */
    public String description = StringDecoder.decode(new byte[]{}, 236);
    public String url;
    public WebView webView;
    /**
     * True only while the page's last report matched the expected value; onPause reads it.
     */
    public boolean jsReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x2b);
        // Must run before configureWebView, which dereferences webView.
        bindViews();
        // Read before configureWebView so its null check sees the intent's value.
        this.url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 97));
        configureWebView();
        // Reset after configuration, since the page has not reported anything yet.
        jsReported = false;
    }

    public final void bindViews() {
        webView = findViewById(R.id.i1l);
    }

    public static String getDescription(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.description;
    }

    /**
     * Sets the flag and returns the new value; the bridge ignores the return.
     */
    public static boolean setJsReported(WebViewActivity2 webViewActivity2, boolean b) {
        webViewActivity2.jsReported = b;
        return webViewActivity2.jsReported;
    }

    public static String getUrl(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches JsBridge under a decoded name; its annotated methods run on a
        // WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 65));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        int version = Build.VERSION.SDK_INT;
        // Mixed content mode exists only from API 21, so older devices skip it.
        if (version >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The safe browsing toggle requires API 26.
        if (version >= 26) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        if (this.url != null) {
            webView.loadUrl(this.url);
        } else {
            // No URL was passed: show a localized message and close
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (language.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 50))) {
                Toast.makeText(WebViewActivity2.this, StringDecoder.decode(new byte[]{}, 149), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WebViewActivity2.this, StringDecoder.decode(new byte[]{}, 113), Toast.LENGTH_SHORT).show();
            }
            // finish() only schedules closing, so the client below is still installed on the view.
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is reloaded in this same view, and returning true tells the
                // WebView the app has handled it.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each finished page a decoded value is loaded into the view, before the
                // superclass callback runs.
                view.loadUrl(AltStringDecoder.decode(new byte[]{}, 137));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }

    /**
     * Bridge called by the page's script; forwards the reported result to {@link CallbackRegistry}.
     */
    public final class JsBridge {
        
        @JavascriptInterface
        public void showDescription(String str) {
            LogUtil.logNotice(getDescription(WebViewActivity2.this), StringDecoder.decode(new byte[]{}, 68) + WebViewActivity2.getUrl(WebViewActivity2.this) + AltStringDecoder.decode(new byte[]{}, 77) + str);
            // Only an exact, case-sensitive match counts as success; any other string is reported
            // as false.
            if (str.equals(AltStringDecoder.decode(new byte[]{}, 125))) {
                setJsReported(WebViewActivity2.this, true);
                CallbackRegistry.getInstance().notifyCallback(true);
            } else {
                setJsReported(WebViewActivity2.this, false);
                CallbackRegistry.getInstance().notifyCallback(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends false whenever the flag is false, including after the bridge already reported
        // false, so the registry can receive more than one false.
        if (!jsReported) {
            CallbackRegistry.getInstance().notifyCallback(false);
        }
    }
}
