/*
 * Resets the SDKConnection singleton while holding MiCommplatform.serviceLock, and logs at error
 * level before and after the reset.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.codec.runtime.cipher.decoder.StringDecoder;

public class ConnectionResetTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public ConnectionResetTask(MiCommplatform miCommplatform) {
        this.commplatform = miCommplatform;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Holding serviceLock keeps the reset from interleaving with any other code that
        // synchronizes on the same lock.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 6));
            SDKConnection.getInstance().reset();
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 107));
        }
    }
}
