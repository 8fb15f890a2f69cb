/*
 * Static checks for the platform and the network switches. Locale and Build supply the region and
 * build strings. The SIM and network queries go through the TelephonyManager of the context stored
 * by ContextProvider. The network switch checks read OneTrack's static flags, so they can change
 * whenever setDisable or setAccessNetworkEnable is called.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event2.ContextProvider;

import java.util.Locale;

/**
 * Platform facts (ROM, region, build) and the switches that keep the library off the network.
 * isSupported(String), isDisabled(String) and isRestricted(String) answer true when the module
 * may not use the network: the library is disabled or network access was not allowed.
 */
public class SupportChecker {
    private static final String TAG = "SupportChecker";

    // the vendor's own ROM
    public static boolean isSupported() {
        // The name comparison ignores case. The no-argument overload is about the maker, while
        // isSupported(String) answers the network question.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isDisabled(String module) {
        // The network is blocked if the library is disabled or network access has not been
        // allowed. Since access defaults to false, every module is blocked until the app enables
        // it.
        boolean blocked = OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable();
        if (blocked) {
            // A line is logged only for a blocked module, which names the module that asked.
            Logger2.debug(TAG, "network blocked for " + module);
        }
        return blocked;
    }

    public static boolean isSupported(String module) {
        return isDisabled(module);
    }

    public static boolean isRestricted(String module) {
        return isDisabled(module);
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isInternational() {
        // Anything other than CN counts as international. A default locale of Locale.US gives
        // true; a China locale gives false.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    /**
     * Returns the same value as getRegion().
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBuild() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static int getSimState() {
        TelephonyManager tm = telephony();
        // With no context or no TelephonyManager, the result is SIM_STATE_UNKNOWN.
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    public static int getNetworkType() {
        try {
            TelephonyManager tm = telephony();
            return tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    private static TelephonyManager telephony() {
        Context context = ContextProvider.getContext();
        // The result is null before ContextProvider.init, which the callers map to the unknown
        // constants.
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
