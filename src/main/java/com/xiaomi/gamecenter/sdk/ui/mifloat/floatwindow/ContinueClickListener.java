package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

/** "Keep the ball" on the hide-confirm view: removes the view and its mask. */
public class ContinueClickListener implements View.OnClickListener {
    public final InitViewsRunnable owner;
    public final View mask;

    public ContinueClickListener(InitViewsRunnable owner, View mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        FloatViewHelper.removeFromParent(mask);
        FloatViewHelper.removeFromParent(MiFloatManager.getConfirmView(owner.manager));
    }
}
