package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's H5 pages (help, service) and their worker. */
public class HyUtils {
    /** Address of the H5 pages; the game-center server is not part of this build. */
    public static String baseUrl = "";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(AppExecutors::daemon);

    public static ExecutorService getExecutor() {
        return executor;
    }

    /** The H5 pages are served by the game-center service app. */
    public static boolean isAvailable(Context context) {
        return context != null && MiCommplatform.isSdkServiceExist(context);
    }

    public static String buildQuery(Context context) {
        String appId = MiCommplatform.appInfo == null ? "" : MiCommplatform.appInfo.getAppId();
        return "?appId=" + appId + "&pkg=" + context.getPackageName() + "&channel=" + AppInfo.getChannelId(context);
    }
}
