/*
 * Static, process-wide store of the context and app id that OneTrack.createInstance sets through
 * init. The other getters build on these two values. Until init runs, the context is null, and the
 * getters that read it either guard against null or catch the failure.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Holds the application context and the identity strings of the app using the library,
 * set when the library is initialised.
 */
public class ContextProvider {
    private static final String SDK_VERSION = "1.0.0";

    private static Context context;
    private static String appId = "";

    public static void init(Context ctx, String id) {
        // The application context is preferred, so that an Activity passed in is not held by this
        // static field. The passed context is used only when getApplicationContext() returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A null id is stored as an empty string, so getAppId never returns null.
        appId = id == null ? "" : id;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the same stored object as getContext().
     */
    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            // A missing context, a missing package or any other exception all end in the catch and
            // give an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getClientInfo() {
        // Joins package name, app version and SDK version with slashes, for example
        // "a.b/2.1/1.0.0".
        return getPackageName() + "/" + getAppVersion() + "/" + SDK_VERSION;
    }
}
