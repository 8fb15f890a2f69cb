/*
 * Real-name verification listener that ends a payment flow. On either outcome it drops the stored
 * call model for the activity and reports the saved result code to the pay callback, if there is
 * one. It then closes the pay list activity with no transition. Only the text sent with the code
 * differs between the two outcomes. Unlike PayCallbackMessageListener, the activity is finished
 * even when the callback is null.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textguard.runtime.core.strings.decode.StringDecoder;
import textguard.runtime.core.strings.decode.StringDecoder2;

public class PayCallbackRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;
    public final PayCallback payCallback;
    /**
     * Passed unchanged to onResult on both success and failure.
     */
    public final int resultCode;

    public PayCallbackRealNameListener(PayListActivity activity, PayCallback payCallback,
                                       int resultCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Removed before the callback runs, so code reached from onResult no longer finds this
        // activity's call model.
        CallModel.remove(PayListActivity.getCallModelKey(activity));
        if (payCallback != null) {
            payCallback.onResult(resultCode, StringDecoder.decode(new byte[]{}, 254));
        }
        // Finish runs outside the null check, so the activity closes even without a callback.
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Mirrors onSuccess step for step; only the text handed to onResult differs.
        CallModel.remove(PayListActivity.getCallModelKey(activity));
        if (payCallback != null) {
            payCallback.onResult(resultCode, StringDecoder2.decode(new byte[]{}, 169));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
    }
}
