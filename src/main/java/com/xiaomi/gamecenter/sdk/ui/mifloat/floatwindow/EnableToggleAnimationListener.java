/*
 * Disables a float view while an animation runs and turns it back on when the animation ends.
 * onAnimationStart marks the view as animating, sets its status to DISABLE and turns off enabled
 * and clickable. onAnimationEnd clears the animating flag, sets the status to NORMAL, re-enables
 * the view, notifies the float listener and clears the background.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;

/**
 * 动画期间禁用浮窗、动画结束后恢复浮窗的监听器
 */
public class EnableToggleAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public EnableToggleAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When PatchProxy reports the call as supported, the whole body is skipped, so none of the
        // state below is restored here.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 181));
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        // The float listener is called without a null check, so one must be set on the view before
        // any animation using this listener ends.
        MiFloatView.getFloatListener(this.floatView).onFloatEnabled();
        // Color 0 has alpha 0, so the background becomes fully transparent.
        this.floatView.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 178));
        // The animating flag is raised first; FloatClickListener checks it and drops clicks until
        // onAnimationEnd clears it.
        MiFloatView.setAnimating(this.floatView, true);
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }
}
