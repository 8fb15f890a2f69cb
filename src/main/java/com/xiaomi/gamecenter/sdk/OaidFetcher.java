/*
 * Looks up the device OAID and stores it in the static AppInfo.sdkVersion. IdentifierManager is
 * tried first, and OaidManager is used when that leaves the field empty. The field ends non-null:
 * a null result or any Throwable leaves it as an empty string.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.codec.runtime.cipher.decoder.StringDecoder;
import strings.codec.runtime.cipher.decoder.StringDecoder2;

public class OaidFetcher implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public OaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // When IdentifierManager is unsupported, the field keeps its previous value, and the
            // fallback runs only if that value is empty.
            if (IdentifierManager.isSupported()) {
                AppInfo.sdkVersion = IdentifierManager.getOaid(this.context);
            }
            Logger.e(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 68) + AppInfo.sdkVersion);
            if (TextUtils.isEmpty(AppInfo.sdkVersion)) {
                // Fall back to the bundled OAID library
                AppInfo.sdkVersion = OaidManager.getInstance().getOaid(this.context);
                Logger.e(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 41) + AppInfo.sdkVersion);
            }
            // For example, if both lookups return null, the field ends as "".
            if (TextUtils.isEmpty(AppInfo.sdkVersion)) {
                AppInfo.sdkVersion = "";
            }
        } catch (Throwable th) {
            AppInfo.sdkVersion = "";
        }
    }
}
