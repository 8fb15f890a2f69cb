/*
 * Forwards clicks on the float view to its float listener only when the view is not animating, its
 * status is not NOTHING_CAN_DO and a listener is set; in any other case the click is just logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 浮窗的点击监听器
 * @see MiFloatView
 */
public class FloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public FloatClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is logged before any check, so clicks that are later dropped still show up
        // in the log.
        Logger.d(MiFloatView.logTag(), StringDecoder2.decode(new byte[]{}, 99) + MiFloatView.getFloatListener(this.floatView));
        // The animating flag is true between start and end of an EnableToggleAnimationListener
        // animation, so clicks in that window are ignored.
        if (!MiFloatView.isAnimating(this.floatView) && this.floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO && MiFloatView.getFloatListener(this.floatView) != null) {
            MiFloatView.getFloatListener(this.floatView).onFloatClick();
        }
    }
}
