/*
 * Runnable that shows and then refreshes the floating window through the MiFloatManager singleton,
 * taking only the context from the manager it was built with.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import shield.text.codec.runtime.impl.StringDecoder;

/**
 * 刷新浮窗子任务类
 */
public class RefreshFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public RefreshFloatTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // 显示并刷新浮窗
            MiFloatManager.getInstance().showFloat(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().refreshFloat();
        } catch (Throwable t) {
            Logger.e(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 17) + Logger.getStackTraceString(t));
        }
    }
}
