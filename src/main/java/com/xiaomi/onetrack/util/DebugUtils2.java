package com.xiaomi.onetrack.util;

import android.os.Looper;

/**
 * OAID lookups may block on system services: they are refused on the main thread.
 */
public class DebugUtils2 {

    public static boolean isBlocked() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
