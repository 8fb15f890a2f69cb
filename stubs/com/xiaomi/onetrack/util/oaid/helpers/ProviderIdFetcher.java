// Stand-in (outside code): OAID served by another vendor's id provider. Those services are outside this app: no
// id.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class ProviderIdFetcher {

    public String getOaid(Context context) {
        return "";
    }
}
