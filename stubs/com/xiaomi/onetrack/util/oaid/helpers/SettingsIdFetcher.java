// Stand-in (outside code): OAID kept by another vendor's system settings. Those services are outside this app: no
// id.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class SettingsIdFetcher {

    public String getOaid(Context context) {
        return "";
    }
}
