/*
 * Payment result callback shaped like PayListResultCallback but with its own tracking numbers. An
 * error with code 185 is counted as 3082, any other error as 3081, and a success as 3080. After
 * counting, it reports the error code and message, or the success message, to PayListActivity
 * unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import textguard.runtime.core.strings.decode.StringDecoder;

public class PayListTrackingResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayListTrackingResultCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1073,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // For example, onError(185, m) tracks 3082 and then calls notifyPayError(activity, 185,
        // m); onError(0, m) tracks 3081 instead.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                    num(3082).eventType(StringDecoder.decode(new byte[]{}, 136)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                    num(3081).eventType(StringDecoder.decode(new byte[]{}, 217)).build());
        }
        // Code and message reach the activity exactly as received, whichever count was recorded.
        PayListActivity.notifyPayError(activity, code, message);
    }

    @Override
    public void onSuccess(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1074,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Counted before notifyPaySuccess, so the tracking event goes out ahead of whatever the
        // activity does with the result.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                num(3080).eventType(StringDecoder.decode(new byte[]{}, 206)).build());
        PayListActivity.notifyPaySuccess(activity, message);
    }

}
