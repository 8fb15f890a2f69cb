/*
 * Runnable that detaches the manager's shared float view from its parent, logs, and marks the
 * given manager as no longer showing the ball. When the patch proxy reports the call as supported,
 * run returns before doing any of this.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

import obfuscation.strings.strings.decoder.decoder.StringDecoder2;

public class RemoveFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public RemoveFloatViewTask(final MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], void.class).isSupported) {
            return;
        }
        // Does nothing when the view is null or has no ViewGroup parent.
        FloatViewHelper.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{},149));
        MiFloatManager.setFloatShowing(manager, false);
    }
}
