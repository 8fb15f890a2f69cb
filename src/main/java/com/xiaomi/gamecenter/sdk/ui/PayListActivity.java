package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;

/**
 * The SDK's own pay page. Its pay methods come from the pay SDK, which is not part of this
 * build: continuing a payment answers the pay as failed.
 */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_KEY = "call_key";

    /** Listens for the page's dialogs on behalf of the page. */
    public static class PayListActivityListener {
        public final PayListActivity activity;

        public PayListActivityListener(PayListActivity activity) {
            this.activity = activity;
        }
    }

    public static String getCallModelKey(PayListActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_CALL_KEY);
    }

    public static void notifyPayError(PayListActivity activity, int code, String message) {
        Object call = CallModel.remove(getCallModelKey(activity));
        if (call instanceof PayCallback) {
            ((PayCallback) call).onPayFailed(code, message);
        }
        activity.finish();
    }

    public static void notifyPaySuccess(PayListActivity activity, String message) {
        Object call = CallModel.remove(getCallModelKey(activity));
        if (call instanceof PayCallback) {
            ((PayCallback) call).onPaySuccess(message);
        }
        activity.finish();
    }

    public static void continuePayment(PayListActivity activity) {
        notifyPayError(activity, -18003, "pay method unavailable");
    }

    public static void proceedAfterLimitNotice(PayListActivity activity) {
        continuePayment(activity);
    }
}
