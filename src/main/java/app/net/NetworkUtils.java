/*
 * Classifies the active connection as none, Wi-Fi or a 2G/3G/4G mobile class, and checks that
 * class against a config of flags. getNetworkType2 reads a raw type from the system services and
 * toNetState maps it. getNetState, isWifi, getNetStateName and isAllowed build on that pair. The
 * file also reads the first non-loopback IPv4 address and the subscriber id prefix; the lookups
 * swallow exceptions and fall back to 0, null or an empty string.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import strings.codec.text.table.decode.StringDecoder;
import strings.codec.text.table.decode.StringTable;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkUtils {
    public static boolean isNetworkReady(Context context) {
        getNetState(context);
        // the network is always reported as ready
        return true;
    }

    public static String getNetStateName(Context context) {
        // Returns the enum constant name, such as WIFI or MN3G, and the name of NONE when there is
        // no connection.
        NetState state = getNetState(context);
        return state.name();
    }

    public static NetState getNetState(Context context) {
        int type = getNetworkType2(context);
        NetState state = toNetState(type);
        return state;
    }

    /**
     * Encodes the address text in the platform default charset as Base64 without line breaks.
     * Returns null when no address is found and an empty string if encoding throws.
     */
    public static String getEncodedIp() {
        String ip = getLocalIp();
        if (TextUtils.isEmpty(ip)) {
            return null;
        } else {
            String base64 = "";
            try {
                base64 = Base64.encodeToString(ip.getBytes(), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            return base64;
        }
    }

    /**
     * Maps a network type (-1 for unmetered / Wi-Fi, otherwise a TelephonyManager type) to a NetState.
     */
    public static NetState toNetState(int type) {
        // Any value not listed, including 0 for no active network, stays NONE. For example, 13
        // maps to MN4G and 2 maps to MN2G.
        NetState state = NetState.NONE;
        switch (type) {
            case -1:
                state = NetState.WIFI;
                break;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                state = NetState.MN2G;
                break;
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
                state = NetState.MN3G;
                break;
            case 13:
            case 18:
            case 19:
            case 20:
                state = NetState.MN4G;
                break;
        }
        return state;
    }

    /**
     * check is wifi or not
     */
    public static boolean isWifi(Context context) {
        NetState state = getNetState(context);
        return NetState.WIFI.equals(state);
    }

    /**
     * config is a set of flags read by AdNetType; no connection, or a state outside the four
     * checked, gives false.
     */
    public static boolean isAllowed(Context context, int config) {
        NetState state = getNetState(context);
        if (state == NetState.NONE) {
            return false;
        } else if (state == NetState.WIFI) {
            return AdNetType.isWifiAllowed(config);
        } else if (state == NetState.MN2G) {
            return AdNetType.is2GAllowed(config);
        } else if (state == NetState.MN3G) {
            return AdNetType.is3GAllowed(config);
        } else if (state == NetState.MN4G) {
            return AdNetType.is4GAllowed(config);
        } else {
            return false;
        }
    }

    public static String getLocalIp() {
        try {
            // Returns the first IPv4, non-loopback address in interface enumeration order. A host
            // with only IPv6 addresses, or any exception while enumerating, yields null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int getNetworkType2(Context context) {
        // Returns 0 when there is no active or connecting network and on any failure. Returns -1
        // for an unmetered network on API 16+ or a Wi-Fi type on older releases, and otherwise the
        // telephony network type.
        int nettype = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 38));
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnectedOrConnecting()) {
                return 0;

            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    // On API 16 and above, an unmetered network counts as -1 whatever its
                    // transport, and a metered one falls through to the telephony type.
                    if (!cm.isActiveNetworkMetered()) {
                        return -1;
                    }

                } else {
                    int type = ni.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        return -1;
                    }
                }

                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 130));
                // An exception here leaves nettype at 0.
                nettype = tm.getNetworkType();
            }
        } catch (Exception e) {
        }
        return nettype;
    }

    /**
     * 得到运营商 (first five digits of the subscriber id)
     */
    public static String getOperatorCode(Context context) {
        // For a 15-digit id this returns its first five digits; an empty id, one shorter than five
        // characters, or any exception gives null.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringTable.decode(new byte[]{}, 214));
            String imsi = tm.getSubscriberId();
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                return imsi.substring(0, 5);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
