/*
 * Real-name verification listener used partway through a payment. Success resumes the payment
 * through PayListActivity.continuePayment, and failure reports pay error -1001. Unlike the other
 * listeners, neither path closes the activity itself.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textguard.runtime.core.strings.decode.StringDecoder;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The activity is left open so the payment can go on from where it paused.
        PayListActivity.continuePayment(activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The activity is not finished here, unlike in PayListFinishListener.
        PayListActivity.notifyPayError(activity, -1001, StringDecoder.decode(new byte[]{}, 215));
    }

    @Override
    public void closeProgress() {
    }
}
