/*
 * Hosts a WebView that loads a URL passed in the launching Intent, with a title bar, a loading
 * view and an error panel with a retry control. onCreate configures the WebView and wires the
 * helper classes. PageClient shows and hides the loading and error views from page events, using
 * the shared errorState flag. ChromeClient updates the title and progress, and starts the file
 * picker. DownloadHandler confirms each download before handing it to FileDownloader. JsBridge
 * lets page scripts set this activity's result. ChromeClient stores the file chooser callback and
 * onActivityResult completes it, so that order is required.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.jjzx.mi.R;

import sdk.common.base.util.text.StringDecoder;
import sdk.common.base.util.text.StringDecoder2;
import app.notice.PushMessage;
import sdk.core.service.support.loader.FileDownloader;
import app.device.util.LogUtil;

import java.math.BigDecimal;

/**
 * Result codes this activity sets are 2 (freeget button, giveReward) and 3 (jumpTo). The caller
 * only receives them once the activity finishes.
 */
public class WebViewActivity2 extends Activity {
    public RelativeLayout errorLayout;
    /**
     * Pending file chooser callback; set in onShowFileChooser and cleared after onActivityResult
     * delivers a value to it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public View loadingView = null;
    /**
     * Last progress value reported by ChromeClient.onProgressChanged, from 0 to 100.
     */
    public int progress;
    // 1 after a load error, so the error layout is shown once the page finishes
    public int errorState = 0;
    /**
     * Declared as a TextView but used only as a click target that reloads the initial URL.
     */
    public TextView retryButton;
    public WebView webView;

    /**
     * Back and close share one path, which just finishes the activity.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Finishing right after setResult(2) returns code 2 with no data Intent.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getPackageName();
        setContentView(R.layout.zmw);
        this.loadingView = findViewById(R.id.qmc);
        this.errorLayout = (RelativeLayout) findViewById(R.id.txs);
        this.retryButton = (TextView) findViewById(R.id.qnn);
        this.errorLayout.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.g_d);
        // The text is replaced only when the view exists and the device language differs from the
        // decoded language code.
        if (!(textView == null || getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 246)))) {
            textView.setText(StringDecoder.decode(new byte[0], 241));
        }
        this.webView = (WebView) findViewById(R.id.a_q);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        // File and content access stay enabled, but the two calls below stop scripts in file URLs
        // from reading other files or origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // These setters were added in API 21 and 26, hence the version checks.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra(StringDecoder2.decode(new byte[0], 59));
        String stringExtra2 = intent.getStringExtra(StringDecoder.decode(new byte[0], 50));
        String str = intent.getStringExtra(StringDecoder2.decode(new byte[0], 156));
        // Built-in zoom is enabled only when the third extra equals one of two decoded values; a
        // null or empty extra disables it.
        if (TextUtils.isEmpty(str) || !(str.equals(StringDecoder.decode(new byte[0], 129)) || str.equals(StringDecoder.decode(new byte[0], 95)))) {
            settings.setBuiltInZoomControls(false);
        } else {
            settings.setBuiltInZoomControls(true);
        }
        // Orientation value 1 is portrait. Only that case, with the third extra matching a third
        // decoded value, changes the text zoom; any other case leaves the default.
        switch (getResources().getConfiguration().orientation) {
            case 1:
                if (!TextUtils.isEmpty(str) && str.equals(StringDecoder.decode(new byte[0], 174))) {
                    // scale the text zoom by the screen width relative to 860px
                    float f = (float) getResources().getDisplayMetrics().widthPixels;
                    // Rounding mode 4 is half-up to two decimals. Example: a width of 1080 gives
                    // 1080/860 = 1.2558, which rounds to 1.26; 1.26 × 250 gives a text zoom of
                    // 315.
                    BigDecimal scale = new BigDecimal(f / 860.0f).setScale(2, 4);
                    settings.setTextZoom((int) (scale.doubleValue() * 250.0d));
                    break;
                }
        }
        // Without a URL the activity shows a localized short toast (length 0) and calls finish().
        // The setup below still runs, because finish() does not leave onCreate.
        if (stringExtra != null) {
            this.webView.loadUrl(stringExtra);
        } else {
            String message = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[0], 212)) ? StringDecoder.decode(new byte[0], 176) : StringDecoder.decode(new byte[0], 158);
            Toast.makeText(this, message, 0).show();
            finish();
        }
        String logMessage = StringDecoder.decode(new byte[0], 152) + stringExtra;
        LogUtil.logDebug(StringDecoder2.decode(new byte[0], 131), logMessage);
        // The retry listener captures the initial URL, so retry always reloads that URL rather
        // than the page that failed.
        this.retryButton.setOnClickListener(new RetryClickListener(stringExtra));
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setDownloadListener(new DownloadHandler());
        // Page scripts reach goback, giveReward and jumpTo through the object registered under
        // this decoded name.
        this.webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[0], 42));
        if (str != null) {
            ((TextView) findViewById(R.id.nih)).setText(str);
        }
        // When the second extra is present, the image button is removed and the WebView fills the
        // parent below the view kvq (rule 3 is BELOW) with no margins.
        if (stringExtra2 != null) {
            ImageButton imageButton = (ImageButton) findViewById(R.id.fwv);
            if (imageButton != null) {
                ViewGroup viewGroup = (ViewGroup) imageButton.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(imageButton);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(3, R.id.kvq);
                layoutParams.setMargins(0, 0, 0, 0);
                this.webView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        String str = StringDecoder.decode(new byte[0], 28) + i + StringDecoder2.decode(new byte[0], 206);
        Log.d(StringDecoder.decode(new byte[0], 235), str);
        if (i2 == -1) {
            if (i == 36865 && this.filePathCallback != null) {
                Uri uri = null;
                if (intent != null) {
                    uri = intent.getData();
                }
                this.filePathCallback.onReceiveValue(new Uri[]{uri});
                this.filePathCallback = null;
                return;
            }
            return;
        } else if (i2 != 0) {
            return;
        } else {
            if (this.filePathCallback == null) {
                return;
            }
        }
        this.filePathCallback.onReceiveValue(null);
        this.filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of stepping back through the WebView history.
        finish();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is BACK. It is consumed and routed to onBackPressed; every other key goes to
        // the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        onBackPressed();
        return true;
    }

    /**
     * Opens a system chooser for a single content item. The request code 36865 is the one
     * onActivityResult checks.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[0], 176));
        intent.addCategory(StringDecoder2.decode(new byte[0], 244));
        intent.setType(StringDecoder.decode(new byte[0], 145));
        startActivityForResult(Intent.createChooser(intent, StringDecoder2.decode(new byte[0], 203)), 36865);
    }

    class RetryClickListener implements View.OnClickListener {
        private final String url;

        RetryClickListener(String str) {
            this.url = str;
        }

        @Override
        public void onClick(View view) {
            // The clicked view fades in over 300 ms as click feedback.
            ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
            if (WebViewActivity2.this.webView != null) {
                WebViewActivity2.this.errorLayout.setVisibility(View.GONE);
                // With an empty URL, the click only hides the error panel.
                if (!TextUtils.isEmpty(url)) {
                    if (WebViewActivity2.this.loadingView != null) {
                        WebViewActivity2.this.loadingView.setVisibility(View.VISIBLE);
                    }
                    // The flag must be cleared before loading, or onPageFinished would show the
                    // error panel again for the retried page.
                    WebViewActivity2.this.errorState = 0;
                    WebViewActivity2.this.webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Methods annotated with JavascriptInterface are callable from page scripts. They run on a
     * WebView background thread, not on the UI thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            WebViewActivity2.this.onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String str) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[0], 130), str);
            WebViewActivity2.this.setResult(2, intent);
        }

        @JavascriptInterface
        public void jumpTo(String str) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[0], 185), str);
            WebViewActivity2.this.setResult(3, intent);
        }
    }

    public class PageClient extends WebViewClient {
        public PageClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            Log.d(StringDecoder.decode(new byte[0], 241), StringDecoder.decode(new byte[0], 4));
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }
            if (WebViewActivity2.this.errorState == 1 && WebViewActivity2.this.errorLayout != null) {
                WebViewActivity2.this.errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            Log.d(StringDecoder.decode(new byte[0], 114), StringDecoder.decode(new byte[0], 43));
            WebViewActivity2.this.errorLayout.setVisibility(View.GONE);
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            str2 = StringDecoder.decode(new byte[0], 105) + str;
            Log.d(StringDecoder2.decode(new byte[0], 11), str2);
            // Marks the failure so the error panel stays up even after the replacement loads below
            // finish.
            WebViewActivity2.this.errorState = 1;
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }
            // The failed page is replaced by two loads of decoded URLs, so the failed content is
            // not left on screen behind the panel.
            if (webView != null) {
                webView.loadUrl(StringDecoder.decode(new byte[0], 111));
                WebViewActivity2.this.webView.loadUrl(StringDecoder.decode(new byte[0], 20) + StringDecoder2.decode(new byte[0], 111));
            }
            if (WebViewActivity2.this.errorLayout != null) {
                WebViewActivity2.this.errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            String str = StringDecoder.decode(new byte[0], 133) + webResourceError;
            Log.d(StringDecoder.decode(new byte[0], 116), str);
            // Errors from subresources such as images or frames are only logged. Only a main-frame
            // failure switches to the error state.
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            WebViewActivity2.this.errorState = 1;
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.loadUrl(StringDecoder2.decode(new byte[0], 79));
                WebViewActivity2.this.webView.loadUrl(StringDecoder.decode(new byte[0], 141) + StringDecoder2.decode(new byte[0], 119));
            }
            if (WebViewActivity2.this.errorLayout != null) {
                WebViewActivity2.this.errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            Log.d(StringDecoder2.decode(new byte[0], 47), StringDecoder.decode(new byte[0], 153));
            WebViewActivity2.this.errorLayout.setVisibility(View.GONE);
            // URLs that start with neither decoded prefix are handed to another app through an
            // Intent with a decoded action.
            if (!str.startsWith(StringDecoder.decode(new byte[0], 58)) && !str.startsWith(StringDecoder.decode(new byte[0], 49))) {
                try {
                    Intent intent = new Intent(StringDecoder2.decode(new byte[0], 48), Uri.parse(str));
                    WebViewActivity2.this.startActivity(intent);
                    return true;
                } catch (Exception unused) {
                    // If no activity can take the Intent, the WebView gets a chance to load the
                    // URL itself.
                    return false;
                }
            }
            return false;
        }
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView webView, String str) {
            super.onReceivedTitle(webView, str);
            String str2 = StringDecoder2.decode(new byte[0], 227) + str;
            Log.d(StringDecoder.decode(new byte[0], 244), str2);
            String stringExtra = WebViewActivity2.this.getIntent().getStringExtra(StringDecoder.decode(new byte[0], 72));
            if (stringExtra == null || stringExtra.length() == 0) {
                ((TextView) WebViewActivity2.this.findViewById(R.id.nih)).setText(str);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            String str = StringDecoder.decode(new byte[0], 87) + i;
            Log.d(StringDecoder.decode(new byte[0], 240), str);
            WebViewActivity2.this.progress = i;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[0], 148), StringDecoder.decode(new byte[0], 7));
            WebViewActivity2.this.filePathCallback = valueCallback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
            String str3 = StringDecoder2.decode(new byte[0], 105) + str2;
            Log.d(StringDecoder2.decode(new byte[0], 43), str3);
            Context context = webView.getContext();
            str = StringDecoder2.decode(new byte[0], 81);
            str3 = StringDecoder.decode(new byte[0], 194);
            if (!WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 169))) {
                str = StringDecoder2.decode(new byte[0], 157);
                str3 = StringDecoder.decode(new byte[0], 226);
            }
            // The key listener returns true for every key, so back cannot close the dialog.
            // Together with setCancelable(false), the only way to close it is the positive button.
            new AlertDialog.Builder(context).setTitle(str).setMessage(str2).setPositiveButton(str3, null).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    String message = StringDecoder.decode(new byte[0], 207) + i + StringDecoder2.decode(new byte[0], 60) + keyEvent;
                    Log.v(StringDecoder.decode(new byte[0], 57), message);
                    return true;
                }
            }).setCancelable(false).create().show();
            // The alert is confirmed at once, so the script continues without waiting for the
            // dialog to be closed.
            jsResult.confirm();
            return true;
        }
    }

    public class DownloadHandler implements DownloadListener {

        /**
         * Non-null while a confirmation dialog is showing; each dialog outcome resets it to null.
         */
        public Dialog confirmDialog;
        public String downloadUrl;

        public DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
            confirmDownload(str);
        }

        /**
         * If a dialog is already open, only downloadUrl changes, so confirming downloads the most
         * recent URL and no second dialog is opened.
         */
        public final void confirmDownload(String str) {
            this.downloadUrl = str;
            if (this.confirmDialog == null) {
                String str3 = StringDecoder.decode(new byte[0], 162);
                String str4 = StringDecoder.decode(new byte[0], 202);
                String str5 = StringDecoder.decode(new byte[0], 11);
                String str6 = StringDecoder2.decode(new byte[0], 39);
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 59))) {
                    str3 = StringDecoder2.decode(new byte[0], 201);
                    str4 = StringDecoder.decode(new byte[0], 72);
                    str5 = StringDecoder2.decode(new byte[0], 134);
                    str6 = StringDecoder.decode(new byte[0], 233);
                }
                // Each outcome (confirm, decline, cancel) clears confirmDialog so the next
                // download builds a new dialog. Only confirm queues the download.
                this.confirmDialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(str3).setMessage(str4).setPositiveButton(str5, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DownloadHandler.this.enqueueDownload(DownloadHandler.this.downloadUrl);
                        DownloadHandler.this.confirmDialog = null;
                    }
                }).setNegativeButton(str6, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DownloadHandler.this.confirmDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        DownloadHandler.this.confirmDialog = null;
                    }
                }).show();
                // Touches outside the dialog do not dismiss it, so one of the buttons must be
                // chosen.
                this.confirmDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Fills a PushMessage, but only its url and subtitle are passed on to the download
         * request.
         */
        public final void enqueueDownload(String str) {
            PushMessage pushMessage = new PushMessage();
            pushMessage.visible = 0;
            pushMessage.count = 0;
            pushMessage.sound = 1;
            // Subtitle text is chosen by comparing the device language with a decoded code.
            pushMessage.subtitle = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[0], 168)) ? StringDecoder.decode(new byte[0], 108) : StringDecoder2.decode(new byte[0], 125);
            pushMessage.url = str;
            pushMessage.version = 0;
            FileDownloader.AdRequest adRequest = new FileDownloader.AdRequest(pushMessage.url);
            adRequest.setSubtitle(pushMessage.subtitle);
            // The tag ends with the current time in milliseconds, so requests started at different
            // moments get different tags.
            adRequest.setTag(StringDecoder.decode(new byte[0], 145) + System.currentTimeMillis());
            // The request goes to the downloader instance that FileDownloader.getInstance returns
            // for this activity.
            FileDownloader.getInstance(WebViewActivity2.this).load(adRequest);
        }
    }
}
