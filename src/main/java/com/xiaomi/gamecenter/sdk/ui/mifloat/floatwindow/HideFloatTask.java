/*
 * Runnable that removes the root and dialog views, clears the dialog reference and the showing
 * flag, refreshes the float state when hideAfter is set, and relays out the float view if it is
 * still showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

import shield.text.codec.runtime.impl.StringDecoder;

/**
 * 隐藏浮窗子任务类
 */
public class HideFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
    public final boolean hideAfter;

    public HideFloatTask(MiFloatManager manager, boolean hideAfter) {
        this.manager = manager;
        this.hideAfter = hideAfter;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception is caught and logged, so nothing propagates out of run; the steps after
        // the one that failed are skipped.
        try {
            FloatViewHelper.removeView(MiFloatManager.getRootView(manager));
            FloatViewHelper.removeView(MiFloatManager.getDialogView(manager));
            MiFloatManager.setDialogView(manager, null);
            MiFloatManager.setShowing(manager, false);
            
            if (hideAfter) {
                MiFloatManager.updateFloatState(manager);
            }
            
            if (MiFloatManager.isFloatShowing(manager)) {
                MiFloatManager.mFloatView.updateLayout();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 105) + Logger.getStackTraceString(e));
        }
    }
}
