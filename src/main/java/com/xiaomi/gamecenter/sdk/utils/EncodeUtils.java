/*
 * Hashes the UTF-8 bytes of a string with SHA-256 through SocketTouch.hex. A null text throws
 * NullPointerException.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.SocketTouch;

import java.nio.charset.StandardCharsets;

/** SHA-256 as hex. */
public class EncodeUtils {
    public static String encode(String text) {
        return SocketTouch.hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }
}
