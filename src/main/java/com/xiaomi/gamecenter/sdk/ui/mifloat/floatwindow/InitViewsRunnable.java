/*
 * Builds the confirmation panel and shows it over the manager's root layout. The confirm view is
 * inflated once, cached in the manager and reused, so each run first detaches it from any earlier
 * parent. A full-screen mask is added, then the panel above it; the check box is reset to
 * unchecked and wired, along with the continue and exit buttons, to listeners that hold this
 * runnable. An arrow animation is started and pending handler messages 1000 and 1012 are removed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;
import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 初始化弹窗界面的执行类
 */
public class InitViewsRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public InitViewsRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated only on the first run; later runs reuse the cached view along with whatever
        // state it kept.
        if (MiFloatManager.getConfirmView(this.manager) == null) {
            MiFloatManager miFloatManager = this.manager;
            MiFloatManager.setConfirmView(miFloatManager, LayoutInflater.from(MiFloatManager.getContext(miFloatManager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 46)), (ViewGroup) null));
        }
        // The reused view may still be attached from an earlier run, and ViewGroup.addView throws
        // for a child that already has a parent.
        FloatViewHelper.removeFromParent(MiFloatManager.getConfirmView(this.manager));
        View darkVv = new View(MiFloatManager.getContext(this.manager));
        // Matching the parent in both directions makes the mask cover the whole root layout, so
        // touches that miss the panel reach the mask's touch listener.
        darkVv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        darkVv.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 195)));
        darkVv.setOnTouchListener(new MaskTouchListener(this));
        // The mask must be added before the panel so the panel is drawn above it.
        MiFloatManager.getRootLayout(this.manager).addView(darkVv);
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getConfirmView(this.manager));
        int checkBoxId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 155));
        CheckBox carbimbox = (CheckBox) MiFloatManager.getConfirmView(this.manager).findViewById(checkBoxId);
        // Cleared on every run because the cached view keeps the checked state from the last time
        // it was shown.
        carbimbox.setChecked(false);
        carbimbox.setOnClickListener(new CheckBoxClickListener(this));
        int carbiContinueId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 77));
        // Both buttons get the mask view so their listeners can act on the same instance added
        // above.
        MiFloatManager.getConfirmView(this.manager).findViewById(carbiContinueId).setOnClickListener(new ContinueClickListener(this, darkVv));
        int carbiExitId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 138));
        // Unlike the continue listener, the exit listener also receives the check box.
        MiFloatManager.getConfirmView(this.manager).findViewById(carbiExitId).setOnClickListener(new ExitClickListener(this, darkVv, carbimbox));
        ImageView jiantou_imageView = (ImageView) MiFloatManager.getConfirmView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 183)));
        jiantou_imageView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 67)));
        ((AnimationDrawable) jiantou_imageView.getDrawable()).start();
        // ShowViewRunnable removes the same two message codes before it shows the menu.
        MiFloatManager.getHandler(this.manager).removeMessages(1000);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }
}
