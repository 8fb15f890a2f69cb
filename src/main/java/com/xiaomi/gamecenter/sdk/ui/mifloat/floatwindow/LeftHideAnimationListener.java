/*
 * Tracks the float view's state for a hide-to-the-left animation: the status becomes LEFT_HIDE as
 * soon as the animation starts, and the end only writes a log line.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 隐藏到左边的动画监听器
 */
public class LeftHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public LeftHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), StringDecoder2.decode(new byte[]{}, 228));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start rather than end, so code reading the status during the animation already
        // sees LEFT_HIDE; no patch check runs before this assignment.
        this.floatView.status = MiFloatView.STATUS.LEFT_HIDE;
    }
}
