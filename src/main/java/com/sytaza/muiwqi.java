/*
 * Declares two static methods that are implemented in native code, with no Java logic.
 */
package com.sytaza;

/**
 * 原生方法桥接。
 */
public final class muiwqi {

    private muiwqi() {}

    public static native void ii1I1i1I(int eventType, int value, int duration, String extra);

    public static native void lxcwUfMXlRPWdHSSDdg();
}
