/*
 * Receives the outcome of a payment and passes it back to the caller's OnPayProcessListener
 * through SDKPaymentUtil.notifyPayResult. Both outcomes first mark a verify state as unverified
 * and log the message. A failure shows the message as a toast, resets the payment state and maps
 * the error key to a result code. A success records tracking events, optionally tagged with the
 * account type, and hands the activity to SDKAccountUtil.handlePaySuccess before reporting 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyStateRegistry;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class PayResultCallback2 implements PayCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    /**
     * Used only on success to look up the account type for tracking.
     */
    public final String packageName;
    public final OnPayProcessListener listener;

    public PayResultCallback2(String packageName, Activity activity, OnPayProcessListener listener) {
        this.packageName = packageName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPayFailed(int key, String message) {
        if (PatchProxy.proxy(new Object[]{key, message}, this, changeQuickRedirect, false, 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStateRegistry.markUnverified(StringDecoder.decode(new byte[]{}, 204));
        Logger.d(Logger.DEF_TAG, new StringBuilder().append(StringDecoder.decode(new byte[]{}, 200)).append(key).append(StringDecoder2.decode(new byte[]{}, 154)).append(message).toString());
        // The message from the pay layer is shown to the user unchanged.
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        // The pay state is reset before the listener is notified, so a listener that immediately
        // starts another payment sees a cleared state.
        SDKPaymentUtil.resetPayState();
        // Key 713 or 606 is reported as -18005; any other key, for example 500, is reported as
        // -18003.
        SDKPaymentUtil.notifyPayResult(key == 713 || key == 606 ? -18005 : -18003, this.listener);
    }

    @Override
    public void onPaySuccess(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStateRegistry.markUnverified(StringDecoder.decode(new byte[]{}, 13));
        Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{}, 231) + message);
        // The account type may be null for the package, which picks the untagged tracking event
        // below.
        AccountType type = PackgeInfoHelper.getInstance().getAccountType(this.packageName);
        if (type != null) {
            // The enum's ordinal is sent as the tracking step, so reordering AccountType constants
            // changes the reported values.
            String accountType = String.valueOf(type.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decode(new byte[]{}, 27)).step(accountType).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decode(new byte[]{}, 190)).build());
        }
        SDKAccountUtil.handlePaySuccess(this.activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090).eventType(StringDecoder2.decode(new byte[]{}, 29)).build());
        // Success is always reported as 0, after the success handling and tracking above have run.
        SDKPaymentUtil.notifyPayResult(0, this.listener);
    }
}
