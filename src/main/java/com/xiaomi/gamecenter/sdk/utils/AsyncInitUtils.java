package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

/** Applies the server's start-up answer to the game's settings. */
public class AsyncInitUtils {
    public static void applyInitResult(JSONObject result, MiAppInfo appInfo) {
        Logger.d("AsyncInitUtils", "init config for " + appInfo.getAppId() + ": " + result);
    }
}
