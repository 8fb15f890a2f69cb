/*
 * Shows ad HTML in a WebView that the constructor builds and adds full-size to this frame layout.
 * loadHtml injects a JsBridge built from the current ad callback, so
 * setTemplateUIControllerAdListener has to be called before loadHtml for page scripts to reach
 * that callback. When the view leaves the window, the WebView is stopped, destroyed and dropped.
 */
package ad.template.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.sdk.internal.core.template.render.TemplateUIController;
import adkit.platform.core.module.base.template.web.JsBridge;

import textcodec.runtime.support.strings.decode.StringDecoder;
import textcodec.runtime.support.strings.decode.StringDecoder2;

public class HtmlContainerView extends EventRecordFrameLayout {

    public WebView mWebView;
    /**
     * Read only when loadHtml builds the bridge; assigning it later does not change a bridge that
     * is already injected.
     */
    public TemplateUIController.TemplateAdCallback adListener;

    public WebViewClient webViewClient = new WebViewClient() {};

    public HtmlContainerView(Context context) {
        super(context);
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        // Using the application context keeps the WebView from holding a reference to the hosting
        // activity.
        mWebView = new WebView(context.getApplicationContext());
        mWebView.setWebViewClient(webViewClient);

        // 使能 JavaScrip
        // 去除密码提示框
        // 禁用横向滚动栏
        // 禁用纵向滚动栏
        // 禁用文件权限
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setAllowFileAccess(false);
        // Transparent, so content beneath this frame shows through wherever the page draws
        // nothing.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mWebView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty HTML is ignored, which leaves the previous page and bridge in place.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Earlier interface names are removed before the new bridge is added, so repeated loads do
        // not leave stale interfaces reachable from page scripts.
        mWebView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 58));
        mWebView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 205));
        mWebView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 199));

        JsBridge jsBridge = new JsBridge(adListener);
        mWebView.addJavascriptInterface(jsBridge, StringDecoder.decode(new byte[]{}, 116));
        // A null base URL loads the page from the string as about:blank, with no history URL.
        mWebView.loadDataWithBaseURL(null, html, StringDecoder.decode(new byte[]{}, 44),
                StringDecoder2.decode(new byte[]{}, 120), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, mWebView is null, so this container cannot load content again.
        removeAllViews();
        if (mWebView != null) {
            // The WebView is stopped, paused and cleared before destroy so it drops pending work
            // and state before it is freed.
            mWebView.stopLoading();
            mWebView.onPause();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateUIController.TemplateAdCallback listener) {
        this.adListener = listener;
    }

}
