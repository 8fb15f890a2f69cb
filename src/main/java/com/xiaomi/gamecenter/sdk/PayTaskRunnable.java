/*
 * Runs a single payment request against the connected service and reports the result to an
 * OnPayProcessListener. Unless the ROM type matches one of two names, it first starts a fixed
 * component in the target package and waits 500 ms. It then checks the buy info and the
 * connection, calls miUniPay, and maps the outcome to listener calls, pay-state resets and
 * tracking. Touch is turned off through MiCommplatform on every path, including exceptions.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class PayTaskRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final OnPayProcessListener listener;

    public PayTaskRunnable(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.activity = activity;
        this.buyInfo = buyInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OSUtils.ROM rom = OSUtils.getRomType();
        // ROM names are compared case-insensitively against the enum constant's name.
        if (!(StringDecoder2.decode(new byte[]{}, 242).equalsIgnoreCase(rom.name()) || StringDecoder2.decode(new byte[]{}, 111).equalsIgnoreCase(rom.name()))) {
            Intent mintent = new Intent();
            ComponentName cn = new ComponentName(AppInfo.targetPackageName, StringDecoder2.decode(new byte[]{}, 130));
            try {
                mintent.setComponent(cn);
                mintent.setAction(StringDecoder2.decode(new byte[]{}, 76));
                this.activity.startActivity(mintent);
                // Blocks the running thread for 500 ms after starting the component; an
                // interruption is caught and only printed.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MiCommplatform instance = MiCommplatform.getInstance();

        try {
            if (this.buyInfo.isValid()) {
                // Any connection state other than 0 fails the payment with -18003 without calling
                // the service.
                if (SDKConnection.getConnectState() != 0) {
                    instance.setTouch(false);
                    SDKPaymentUtil.resetPayState();
                    this.listener.finishPayProcess(-18003);
                } else {
                    // The service call returns an int result code that drives every branch below.
                    int result = SDKConnection.getService().miUniPay(buyInfo, instance.getVersion(), null);
                    instance.setTouch(false);
                    // -18008 is handled separately: a toast message is sent, the state is reset,
                    // and the listener gets -18003 instead of -18008.
                    if (result != -18008) {
                        // When checkUserChanged returns true, the method returns without notifying
                        // the listener or resetting the pay state.
                        if (!instance.checkUserChanged(this.activity, result)) {
                            // Only result 0 counts as success: it records two tracking events and
                            // runs the success handling, while every other code resets the pay
                            // state.
                            if (result == 0) {
                                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decode(new byte[]{}, 200)).build());
                                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3091).eventType(StringDecoder.decode(new byte[]{}, 72)).build());
                                SDKAccountUtil.handlePaySuccess(this.activity);
                            } else {
                                SDKPaymentUtil.resetPayState();
                            }
                            this.listener.finishPayProcess(result);
                            // The result code is appended to a log message sent to the service
                            // after the listener has been told.
                            instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 82) + result);
                            return;
                        }
                        return;
                    }
                    instance.sendToastMsg();
                    SDKPaymentUtil.resetPayState();
                    this.listener.finishPayProcess(-18003);
                }
            } else {
                instance.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(-18003);
            }
        } catch (Exception e2) {
            instance.sendLogToSDKSerivce(StringDecoder.decode(new byte[]{}, 25) + e2.toString());
            e2.printStackTrace();
            // A nested try keeps a failure inside the listener or the reset from escaping run().
            try {
                instance.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(-18003);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } finally {
            // Runs on every path, so touch is off even after a return or an exception.
            instance.setTouch(false);
        }
    }
}
