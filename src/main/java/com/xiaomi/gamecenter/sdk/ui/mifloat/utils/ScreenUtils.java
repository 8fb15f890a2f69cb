/*
 * Caches the screen width, height and status-bar height in static fields that are filled on first
 * use. After a rotation, call refreshSize and adjustPosition, or the getters keep returning the
 * old values.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size as the float ball last saw it. */
public class ScreenUtils {
    private static int width;
    private static int height;
    /**
     * -1 means "not looked up", because 0 is a valid result when the system has no status-bar
     * dimension.
     */
    private static int statusBarHeight = -1;

    public static int getWidth(Context context) {
        // 0 stands for "not yet read", so a real width of 0 is re-read on every call.
        if (width == 0) {
            updateWidth(context);
        }
        return width;
    }

    public static int getHeight(Context context) {
        if (height == 0) {
            updateHeight(context);
        }
        return height;
    }

    /** Re-reads the width; true when it changed. */
    public static boolean updateWidth(Context context) {
        int value = metrics(context).widthPixels;
        // For example, a cached 1080 followed by a reading of 2340 after a rotation returns true
        // and stores 2340.
        boolean changed = value != width;
        width = value;
        return changed;
    }

    /** Re-reads the height; true when it changed. */
    public static boolean updateHeight(Context context) {
        int value = metrics(context).heightPixels;
        boolean changed = value != height;
        height = value;
        return changed;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            // Looks up the system dimension by name. When it is absent the id is 0, and 0 px is
            // cached.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }
        return statusBarHeight;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void refreshSize(Context context) {
        updateWidth(context);
        updateHeight(context);
    }

    /** After a rotation the status bar may have another height. */
    public static void adjustPosition(Context context) {
        // Forgets the cached value and reads it again right away.
        statusBarHeight = -1;
        getStatusBarHeight(context);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
