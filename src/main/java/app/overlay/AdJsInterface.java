/*
 * Gives a web page four JavaScript-callable hooks for ad events: click, close, the permissions
 * view and the privacy view. Each hook only writes one debug log entry, whose tag and message come
 * from decoder calls on empty byte arrays with fixed numbers. onClick does not use its url
 * argument for anything else.
 */
package app.overlay;

import android.webkit.JavascriptInterface;

import app.util.Log2;
import textcodec.StringDecoder;
import textcodec.StringDecoder2;

public class AdJsInterface {
    /**
     * JS回调广告被点击
     *
     * @param url 点击的URL链接
     */
    @JavascriptInterface
    public void onClick(String url) {
        Log2.debugMessage(StringDecoder2.decode(new byte[]{},246),
                StringDecoder2.decode(new byte[]{},65));
    }

    /**
     * JS回调广告被关闭
     */
    @JavascriptInterface
    public void onClose() {
        Log2.debugMessage(StringDecoder.decode(new byte[] {},231),
                StringDecoder.decode(new byte[] {},151));
    }

    /**
     * JS回调广告查看应用权限被点击
     */
    @JavascriptInterface
    public void clickAppPermission() {
        Log2.debugMessage(StringDecoder2.decode(new byte[]{},212),
                StringDecoder.decode(new byte[] {},31));
    }

    /**
     * JS回调广告查看应用隐私被点击
     */
    @JavascriptInterface
    public void clickAppPrivacy() {
        Log2.debugMessage(StringDecoder.decode(new byte[] {},242),
                StringDecoder.decode(new byte[] {},250));
    }
}
