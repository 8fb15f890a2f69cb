/*
 * Handles a hide-to-the-right animation: the status becomes RIGHT_HIDE when it starts, and when it
 * ends a visible icon view is switched to a drawable looked up by name through ResourceUtils.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;
import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 隐藏到右边的动画监听器
 */
public class RightHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // 0 is View.VISIBLE; an invisible or gone icon keeps its current image.
        if (MiFloatView.getIconView(this.floatView).getVisibility() == 0) {
            int itemSmallRight = ResourceUtils.getDrawableId(this.floatView.getContext(), StringDecoder2.decode(new byte[]{}, 172));
            MiFloatView.getIconView(this.floatView).setImageResource(itemSmallRight);
        }
        Logger.d(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 154));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start without a patch check, the same pattern as LeftHideAnimationListener.
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }
}
