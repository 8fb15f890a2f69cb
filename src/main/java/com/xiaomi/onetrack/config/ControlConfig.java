/*
 * Gates a reporting feature on static checks: isValid needs two non-empty endpoints from
 * ConfigManager and no disable flag under this class's tag, and isSupported only checks network
 * connectivity. getInterval reads a remote limit with fallbacks, and the enabled flag is shared
 * process-wide through synchronized accessors.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SupportChecker;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class ControlConfig {
    private static String tag = StringDecoder2.decode(new byte[]{}, 6);
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    /**
     * Returns false, after logging, when any check throws, for example if the endpoint array is
     * null or has fewer than two entries.
     */
    public static boolean isValid() {
        boolean valid = false;
        try {
            String[] endpoints = ConfigManager.getInstance().getEndpoints();
            boolean hasEndpoints = !TextUtils.isEmpty(endpoints[0]) && !TextUtils.isEmpty(endpoints[1]);
            boolean supported = !SupportChecker.isDisabled(tag);
            valid = hasEndpoints && supported;
        } catch (Exception e) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{}, 35), e);
        }
        return valid;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isSupported() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * Debug mode short-circuits to 0 without any lookup; otherwise the limit stored at key + 1 is
     * used (key 2 reads entry 3), or 60,000 if that lookup throws.
     */
    public static int getInterval(int key) {
        if (Logger2.debugMode) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{}, 204));
            return 0;
        }
        int interval = 60 * 1000;
        try {
            interval = RemoteConfig.getLimits().get(key + 1);
        } catch (Exception e) {
            // keep default.
        }
        Logger2.log(tag, StringDecoder.decode(new byte[]{}, 1) + interval);
        return interval;
    }
}
