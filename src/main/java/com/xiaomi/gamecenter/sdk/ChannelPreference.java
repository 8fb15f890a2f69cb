/*
 * Reads and writes string values in the private "mi_channel" SharedPreferences file. getString
 * returns null for an absent key.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** Stored channel values of the SDK part. */
public class ChannelPreference {
    private static final String PREFS = "mi_channel";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once within the
        // same process.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
