/*
 * Payment result callback that records a tracking count for the outcome and then forwards the
 * result to PayListActivity. An error with code 185 is counted as 3085, any other error as 3084,
 * and a success as 3083. Tracking is always recorded before the activity is notified.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import textguard.runtime.core.strings.decode.StringDecoder;
import textguard.runtime.core.strings.decode.StringDecoder2;

public class PayListResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayListResultCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        // The int is boxed into the argument array for PatchProxy; a supported result skips both
        // the tracking and the notification.
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1071,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Code 185 gets its own tracking number: onError(185, m) tracks 3085, while onError(500,
        // m) tracks 3084. Both then pass the same code and message on unchanged.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                    num(3085).eventType(StringDecoder.decode(new byte[]{}, 22)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                    num(3084).eventType(StringDecoder2.decode(new byte[]{}, 249)).build());
        }
        PayListActivity.notifyPayError(activity, code, message);
    }

    @Override
    public void onSuccess(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1072,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                num(3083).eventType(StringDecoder.decode(new byte[]{}, 217)).build());
        // The message is forwarded as given, after the success count 3083 has been sent.
        PayListActivity.notifyPaySuccess(activity, message);
    }

}
