package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Hears the screen of the game page change. */
public interface ScreenChangeListener {
    void onScreenSizeChanged(int orientation);

    void onConfigurationChanged(Configuration newConfig);

    void onWidthChanged(int orientation);
}
