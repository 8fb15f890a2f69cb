/*
 * Holds the size and position of the area the float ball sits in. ReattachViewRunnable sizes the
 * ball's layout params from width and height, and ShowViewRunnable uses the same two values as the
 * limits when placing the menu.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;
import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 悬浮球所在区域的尺寸
 */
public class FloatBounds {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 区域的宽度*/
    public int width;
    /** 区域的高度*/
    public int height;
    public int posX;
    public int posY;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lists width, height, posX and posY in that order and closes with a brace; a supported
        // patch result above replaces this string.
        return StringDecoder.decode(new byte[]{}, 160) + this.width + StringDecoder2.decode(new byte[]{}, 64) + this.height + StringDecoder2.decode(new byte[]{}, 229) + this.posX + StringDecoder2.decode(new byte[]{}, 106) + this.posY + "}";
    }
}
