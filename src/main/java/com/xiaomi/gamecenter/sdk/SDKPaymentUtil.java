/*
 * Single flag that lets only one pay run at a time: startPay claims it, and resetPayState or
 * notifyPayResult releases it.
 */
package com.xiaomi.gamecenter.sdk;

/** Pay state of the SDK part: one pay at a time. */
public class SDKPaymentUtil {
    private static volatile boolean paying;

    public static boolean startPay() {
        // The check and the set happen under one lock, so two callers never both get true.
        synchronized (SDKPaymentUtil.class) {
            if (paying) {
                return false;
            }
            paying = true;
            return true;
        }
    }

    public static void resetPayState() {
        paying = false;
    }

    public static void notifyPayResult(int code, OnPayProcessListener listener) {
        resetPayState();
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }
}
