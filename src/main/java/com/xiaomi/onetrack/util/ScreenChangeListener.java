package com.xiaomi.onetrack.util;

/**
 * Maps the stored identifier source to the value sent with each event.
 */
public class ScreenChangeListener {

    public static int toIdentifier(int source) {
        return Math.max(source, 0);
    }
}
