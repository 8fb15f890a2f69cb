package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** Soft keyboard shown or hidden over a full-screen game page. */
public class AndroidBug54971Workaround {
    public interface SoftKeyboardListener {
        void onSoftKeyboardShown(int visibleBottom);

        void onSoftKeyboardHidden(int visibleBottom);
    }
}
