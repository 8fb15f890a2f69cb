/*
 * Resolves resource ids by name within the app's own package, with a separate method for each
 * resource type.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** The SDK part's resources, looked up by name. */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = get(context, name, "string");
        // A missing string resource gives an empty string rather than an exception.
        return id == 0 ? "" : context.getString(id);
    }

    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and callers receive
        // that 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
