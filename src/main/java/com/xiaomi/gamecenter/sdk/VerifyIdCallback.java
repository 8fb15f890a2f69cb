/*
 * Callback that stores the real-name check's answer in the shared one-element array, then counts
 * down the latch.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

/** Receives the real-name check's answer and releases the waiting {@link VerifyAntiStateListener}. */
public class VerifyIdCallback implements VerifyID.Callback {
    public final VerifyAntiStateListener listener;
    public final boolean[] result;
    public final CountDownLatch latch;

    public VerifyIdCallback(VerifyAntiStateListener listener, boolean[] result, CountDownLatch latch) {
        this.listener = listener;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onResult(boolean verified) {
        // The write comes before countDown, so a thread that returns from await on the latch sees
        // this result.
        result[0] = verified;
        latch.countDown();
    }
}
