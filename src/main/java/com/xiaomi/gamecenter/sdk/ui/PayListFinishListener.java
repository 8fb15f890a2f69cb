/*
 * Real-name verification listener that, on either outcome, closes the pay list activity without
 * animation. It then reports pay error -1001 through PayListActivity, with a different text for
 * success and failure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textguard.runtime.core.strings.decode.StringDecoder;

public class PayListFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The activity is finished before the error is reported, so notifyPayError receives an
        // activity that is already finishing.
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // Even a successful verification ends with error -1001 in this listener.
        PayListActivity.notifyPayError(activity, -1001, StringDecoder.decode(new byte[]{}, 198));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0],
                void.class).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // Same order and code as onSuccess; only the text differs.
        PayListActivity.notifyPayError(activity, -1001, StringDecoder.decode(new byte[]{}, 131));
    }

    @Override
    public void closeProgress() {
    }

}
