/*
 * Holds a mutable static switch for anti-addiction, which is on by default.
 */
package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction switches. */
public class MiAntiConstants {
    public static boolean antiEnabled = true;
}
