/*
 * Caches a device OAID in a lazily created singleton and fetches it on demand. It uses
 * DeviceIdHelper when SupportChecker reports support; otherwise it tries a settings-based fetcher
 * and then a provider-based fetcher. Each fetch attempt increments a retry counter, and after
 * three attempts an empty cached value is returned without trying again. A non-empty cached value
 * is returned directly.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceIdHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SupportChecker;
import com.xiaomi.onetrack.util.DebugUtils2;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderIdFetcher;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsIdFetcher;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public class OaidManager {
    private static final String TAG = "";
    private static volatile OaidManager sInstance = null;
    private volatile boolean hasFetched = false;
    private volatile String oaid = "";
    private final int MAX_RETRY_COUNT = 3;
    private volatile int retryCount = 0;

    /**
     * Double-checked locking on the class object relies on the volatile field, so other threads
     * see a fully built instance.
     */
    public static OaidManager getInstance() {
        if (sInstance == null) {
            synchronized (OaidManager.class) {
                if (sInstance == null) {
                    sInstance = new OaidManager();
                }
            }
        }
        return sInstance;
    }

    private boolean isRetryLimitReached() {
        // This uses the literal 3 rather than the field; once three attempts have run without a
        // value, getOaid stops fetching.
        return this.retryCount >= 3;
    }

    public String getOaid(Context context) {
        synchronized (this.oaid) {
            // When DebugUtils2 blocks access, debug logging mode fails fast with an exception,
            // while otherwise the call logs and returns an empty string, all before the cache is
            // checked.
            if (DebugUtils2.isBlocked()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 101));
                } else {
                    Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 226));
                    return "";
                }
            } else if (this.oaid == null || this.oaid.equals("")) {
                if (isRetryLimitReached()) {
                    Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 231));
                    return this.oaid;
                } else if (SupportChecker.isSupported()) {
                    // The helper's result is stored even if it is empty or null, and the attempt
                    // counts toward the limit either way.
                    this.oaid = DeviceIdHelper.getOaid(context);
                    this.retryCount++;
                    return this.oaid;
                } else {
                    // The settings lookup runs first, and the provider lookup runs only when it
                    // yields null or empty; if both fail, the cache stays unchanged but the
                    // attempt still counts.
                    String oaid = new SettingsIdFetcher().getOaid(context);
                    if (oaid == null || oaid.equals("")) {
                        String oaid2 = new ProviderIdFetcher().getOaid(context);
                        if (oaid2 == null || oaid2.equals("")) {
                            this.retryCount++;
                            return this.oaid;
                        }
                        this.oaid = oaid2;
                        this.retryCount++;
                        return oaid2;
                    }
                    this.oaid = oaid;
                    this.retryCount++;
                    return oaid;
                }
            }
            return this.oaid;
        }
    }
}
