/*
 * Receives soft keyboard shown and hidden events with a visibleBottom value, logs each one, and
 * forwards it unchanged to the float view's keyboard listener when one is set; with no listener
 * the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;

/**
 * 软键盘状态的回调，记录日志后转交给浮窗的软键盘监听器
 * @see AndroidBug54971Workaround
 * @see MiFloatView
 */
public class SoftKeyboardCallback implements AndroidBug54971Workaround.SoftKeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public SoftKeyboardCallback(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onSoftKeyboardShown(int visibleBottom) {
        // visibleBottom is boxed into the argument array for the patch check; when the patch is
        // supported neither the log nor the forward happens.
        if (PatchProxy.proxy(new Object[]{visibleBottom}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 24) + visibleBottom);
        // The listener is read from the float view at call time, so a listener set or cleared
        // later takes effect on the next event.
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onSoftKeyboardShown(visibleBottom);
        }
    }

    @Override
    public void onSoftKeyboardHidden(int visibleBottom) {
        if (PatchProxy.proxy(new Object[]{visibleBottom}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 223) + visibleBottom);
        // Same null guard as the shown case; the hidden event carries its own visibleBottom value.
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onSoftKeyboardHidden(visibleBottom);
        }
    }
}
