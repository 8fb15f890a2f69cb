/*
 * Reports the device's connectivity state from the active NetworkInfo of the ConnectivityManager.
 * One method answers whether any network is connected or connecting, and the other maps the active
 * network's type and mobile subtype to a OneTrack.NetType. Both look up the manager from a Context
 * on each call and keep no state. Both fall back to a negative answer, false or UNKNOWN, when the
 * lookup throws.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.util.Logger2;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public class NetworkUtils {
    private static final String TAG = null;
    private static final int NETWORK_CODE_16 = 16;
    private static final int NETWORK_CODE_17 = 17;
    private static final int NETWORK_CODE_18 = 18;
    private static final int NETWORK_CODE_19 = 19;
    private static final int NETWORK_CODE_20 = 20;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        // The context comes from ContextProvider rather than from a parameter; when it is null the
        // method skips straight to returning false.
        Context context = ContextProvider.getContext();
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 47));
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // A network that is still being set up counts as connected here, unlike
                    // getNetType, which requires isConnected.
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any failure in the lookup, including a NullPointerException from a null manager,
                // is logged at debug level and ends in false.
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 180));
            }
        }
        return false;
    }

    public static OneTrack.NetType getNetType(Context context) {
        try {
            // A null context throws inside the try, so the method logs the error and returns
            // UNKNOWN instead of propagating it.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 8));
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A missing active network, or one that is only connecting, reports NOT_CONNECTED,
            // which is stricter than isNetworkConnected.
            if (info == null || !info.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI, 0 is TYPE_MOBILE and 9 is TYPE_ETHERNET;
            // any other type falls through to UNKNOWN at the end.
            if (info.getType() == 1) {
                return OneTrack.NetType.WIFI;
            } else if (info.getType() == 0) {
                // Subtypes are TelephonyManager network type codes grouped by generation. For
                // example, subtype 13 (LTE) returns MOBILE_4G and 20 (NR) returns MOBILE_5G, while
                // an unlisted code such as 0 returns UNKNOWN.
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return OneTrack.NetType.MOBILE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return OneTrack.NetType.MOBILE_3G;
                    case 13:
                    case 18:
                    case 19:
                        return OneTrack.NetType.MOBILE_4G;
                    case 20:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (info.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 2), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
