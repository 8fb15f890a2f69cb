/*
 * Hashes bytes, or a string's UTF-8 bytes, with MD5 through SocketTouch.hex.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.SocketTouch;

import java.nio.charset.StandardCharsets;

/** MD5 as hex. */
public class MD5 {
    public static String digestBytes(byte[] data) {
        return SocketTouch.hex("MD5", data);
    }

    /**
     * Using UTF-8 gives the same digest for the same text whatever the default charset is.
     */
    public static String digestString(String text) {
        return digestBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
