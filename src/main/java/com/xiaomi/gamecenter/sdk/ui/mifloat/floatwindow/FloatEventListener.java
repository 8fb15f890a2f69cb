package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the player does with the float ball. */
public interface FloatEventListener {
    void show();

    void updatePosition(int x, int y);

    void restoreFromEdge();

    void toggle();

    void onDragStart();

    void scheduleHide();
}
