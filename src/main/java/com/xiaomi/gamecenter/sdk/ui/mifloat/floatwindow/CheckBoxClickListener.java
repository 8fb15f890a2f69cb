package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** "Don't show again" on the hide-confirm view: the box keeps its own state until exit is pressed. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final InitViewsRunnable owner;

    public CheckBoxClickListener(InitViewsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.logTag(), "hide-confirm box clicked");
    }
}
