package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The dark mask under the hide-confirm view keeps touches from the game. */
public class MaskTouchListener implements View.OnTouchListener {
    public final InitViewsRunnable owner;

    public MaskTouchListener(InitViewsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
