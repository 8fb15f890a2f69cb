/*
 * Handles back key presses for an SdkWebView. On a back key-down it either hands the press to the
 * page when going back is disabled, or loads a URL taken from the view's recorded history, falling
 * back to the inner WebView's own back stack. Any other key or action is left unhandled by
 * returning false.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import obfuscator.strings.codec.runtime.decoder.StringDecoder;
import obfuscator.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 监听webView的返回键
 */
public class BackKeyListener implements View.OnKeyListener {

    /**
     * The wrapper whose back-navigation flag, recorded history and inner WebView decide every
     * branch of onKey.
     */
    public final SdkWebView webView;

    /**
     * Passed to PatchProxy.proxy on each onKey call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BackKeyListener(SdkWebView webview) {
        this.webView = webview;
    }

    /**
     * 物理按键点击回调：返回键按下时，若不允许回退则交给页面处理；否则先回退记录的历史，再回退webView自身的历史
     *
     * @param v       the view the key event was dispatched to
     * @param keyCode the key code, only {@link android.view.KeyEvent#KEYCODE_BACK} is handled.
     * @param event   The key event, only {@link android.view.KeyEvent#ACTION_DOWN} is handled.
     * @return true if the back key press was consumed
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When the proxy result is marked supported, its boxed Boolean is returned and nothing
        // below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // 返回键按下
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // While going back is disabled, the press is always consumed and forwarded through
            // dispatchBackPressed, so neither history is touched.
            if (!SdkWebView.isGoBackEnabled(webView)) {
                Logger.e(StringDecoder.decode(new byte[]{}, 245));
                webView.dispatchBackPressed(StringDecoder2.decode(new byte[]{}, 225));
                return true;
            } else {
                Logger.e(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 64));
                Logger.e(StringDecoder.decode(new byte[]{}, 131));
                // The recorded history is consulted first, and a non-empty URL from it is loaded
                // with loadHistoryUrl, consuming the press.
                String value = webView.history.gobackHistory();
                Logger.e(StringDecoder2.decode(new byte[]{}, 64) + value);
                if (!TextUtils.isEmpty(value)) {
                    webView.loadHistoryUrl(value);
                    return true;
                } else {
                    // The inner WebView's back stack is used only when the recorded history gave a
                    // null or empty value. If it cannot go back either, control falls through to
                    // return false so the system handles the key.
                    if (webView.getWebView().canGoBack()) {
                        webView.getWebView().goBack();
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
