// Stand-in for the ad SDK's shared Gson (the ad SDK, not served).
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
