/*
 * Process-wide map from a registry key to whether that key has been verified, with a tracking
 * count recorded on every lookup. Callers mark keys verified or unverified and later query them; a
 * key that was never marked reads as unverified. The three methods are static synchronized, so
 * marks and checks from different threads take turns on the shared HashMap.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import textguard.runtime.core.strings.decode.StringDecoder;
import textguard.runtime.core.strings.decode.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class VerifyStateRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only touched inside the synchronized methods. A later mark overwrites an earlier one for the
     * same key.
     */
    private static Map<String, Boolean> verifiedMap = new HashMap<>();
    private static boolean enabled = false;

    private VerifyStateRegistry() {
    }

    private static final String stateKey = StringDecoder.decode(new byte[]{}, 83);

    public synchronized static void markUnverified(String registryKey) {
        if (PatchProxy.proxy(new Object[]{registryKey}, null, changeQuickRedirect, true, 1090,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        verifiedMap.put(registryKey, false);
    }

    public synchronized static boolean checkVerified(boolean isHandleRentInfo, String registryKey) {
        // For this boolean-returning method, a supported patch result supplies the return value
        // directly and skips tracking.
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{new Byte(isHandleRentInfo ? (byte) 1 : (byte) 0), registryKey}, null,
                changeQuickRedirect, true, 1089, new Class[]{boolean.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Each call is tracked before the lookup: 2094 with an event type when handling rent info,
        // 2092 with none otherwise.
        if (isHandleRentInfo) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                    num(2094).eventType(StringDecoder2.decode(new byte[]{}, 144)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().
                    num(2092).build());
        }
        // Example: markVerified("a") and then checkVerified(false, "a") gives true, while an
        // unmarked "b" gives false after tracking 2092.
        Boolean b = verifiedMap.get(registryKey);
        if (b == null) {
            return false;
        }
        return b.booleanValue();
    }

    public synchronized static void markVerified(String registryKey) {
        if (PatchProxy.proxy(new Object[]{registryKey}, null, changeQuickRedirect, true, 1091,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Marking is idempotent; repeated calls leave the same true entry.
        verifiedMap.put(registryKey, true);
    }
}
