/*
 * Moves the float view back into the manager's root layout, sized to the manager's bounds. It
 * removes the view, adds it again with those layout params, gives it the manager's float listener,
 * and replaces any pending handler message 1008 with a new one delayed by 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;

/**
 * 把悬浮球重新添加到根布局的执行类
 */
public class ReattachViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public ReattachViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getRootLayout(this.manager).removeView(MiFloatManager.getFloatView(this.manager));
        FloatBounds bound = this.manager.bounds;
        // Width and height come straight from the shared bounds, so the view gets the area's
        // current size on every run.
        ViewGroup.LayoutParams sLP = new ViewGroup.LayoutParams(bound.width, bound.height);
        // removeView only detaches from the root layout; if the view still has another parent an
        // error is logged, yet the add below still runs and ViewGroup.addView throws for such a
        // child.
        if (MiFloatManager.getFloatView(this.manager).getParent() != null) {
            Logger.e(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 190));
        }
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getFloatView(this.manager), sLP);
        MiFloatManager.getFloatView(this.manager).setFloatListener(MiFloatManager.getFloatListener(this.manager));
        // Removing before sending keeps at most one 1008 pending, so repeated runs push it to 500
        // ms after the latest run.
        MiFloatManager.getHandler(this.manager).removeMessages(1008);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500);
    }
}
