/*
 * Real-name verification listener that, on either success or failure, hands a fixed message to the
 * pay callback and then closes the pay list activity with no transition animation. When the
 * callback is null, nothing happens on either outcome, and the activity is not closed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayCallbackMessageListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;
    public final PayCallback payCallback;
    public final String message;

    public PayCallbackMessageListener(PayListActivity activity, PayCallback payCallback,
                                      String message) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        // When PatchProxy reports the call as supported, its result stands in for this body and
        // the method returns early.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1078, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The finish sits inside the null check, so a missing callback also leaves the activity
        // open.
        if (payCallback != null) {
            payCallback.onMessage(message);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (payCallback != null) {
            // Same steps as onSuccess; the verification outcome does not change what is sent.
            payCallback.onMessage(message);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Nothing to do here for this listener.
     */
    @Override
    public void closeProgress() {
    }

}
