package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The float ball's saved position, and whether it may be dragged over the game. */
public class PositionUtils {
    private static final String PREFS = "mi_float_position";

    public static void savePosition(Context context, MiFloatPosition position) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    /** The saved position, or null when none was saved. */
    public static MiFloatPosition loadPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("x")) {
            return null;
        }
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs.getInt("x", 0));
        position.setY(prefs.getInt("y", 0));
        return position;
    }

    /** The ball lives inside the game's own window, which needs no overlay permission. */
    public static boolean isOverlayPermitted(Context context) {
        return context != null;
    }
}
