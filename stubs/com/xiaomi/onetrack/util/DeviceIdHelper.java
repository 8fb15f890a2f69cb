// Stand-in (outside code): OAID on the vendor's ROM. The vendor's id service is outside this app: no id is
// returned.
package com.xiaomi.onetrack.util;

import android.content.Context;

public class DeviceIdHelper {

    public static String getOaid(Context context) {
        return "";
    }
}
