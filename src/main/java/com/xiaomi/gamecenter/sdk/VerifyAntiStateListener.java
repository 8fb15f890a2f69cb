/*
 * Turns the callback-based VerifyID.verify into a blocking boolean for AppAntiStateChangeListener.
 * The VerifyIdCallback receives a one-element array and a latch with a count of 1. verify() waits
 * on the latch and returns the array's value, which stays false unless the callback writes true.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import strings.codec.runtime.cipher.decoder.StringDecoder;

import java.util.concurrent.CountDownLatch;

public class VerifyAntiStateListener implements AppAntiStateChangeListener.Verifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public VerifyAntiStateListener(MiCommplatform miCommplatform) {
        this.commplatform = miCommplatform;
    }

    @Override
    public boolean verify() {
        // A supported PatchProxy result supplies the boolean directly, and verification is
        // skipped.
        PatchProxyResult a = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        if (a.isSupported) {
            return ((Boolean) a.result).booleanValue();
        }
        // The one-element array gives the callback a slot to write the result, which this method
        // reads after the wait.
        boolean[] zArr = {false};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Blocks until the callback stores the result and releases the latch
        VerifyID.verify(MiCommplatform.getApplicationContext(), StringDecoder.decode(new byte[]{}, 92), 404, new VerifyIdCallback(this, zArr, countDownLatch));
        try {
            // await has no timeout, so the caller stays blocked until the latch is counted down.
            // An interrupt ends the wait early and returns the array's current value without
            // restoring the interrupt status.
            countDownLatch.await();
        } catch (InterruptedException unused) {
        }
        return zArr[0];
    }
}
