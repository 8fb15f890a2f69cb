package com.xiaomi.onetrack.util;

import android.content.Context;

/**
 * Stand-in (outside code):
 * OAID on the vendor's ROM. The vendor's id service is outside this app: no id is returned.
 */
public class DeviceIdHelper {

    public static String getOaid(Context context) {
        return "";
    }
}
