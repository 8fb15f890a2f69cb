package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import app.device.info.IdentifierHelper;

/** The system's advertising id (OAID) provider, through the app's reflective helper. */
public class IdentifierManager {
    public static boolean isSupported() {
        return IdentifierHelper.helperInstance != null;
    }

    public static String getOaid(Context context) {
        return IdentifierHelper.getPrimaryId(context);
    }
}
