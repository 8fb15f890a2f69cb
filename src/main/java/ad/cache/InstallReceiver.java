/*
 * Matches an installed package from a broadcast to a stored ad and, if the install finished within
 * the configured timeout after the download started, queues that ad for an activation popup.
 */
package ad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.AdConfig;
import app.util.Log2;

import strings.encoded.pool.core.lookup.StringDecoder;

public class InstallReceiver extends BroadcastReceiver {

    public static final long timeoutMillis = AdConfig.installTimeoutMillis;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String pkg = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Log2.info(StringDecoder.decode(new byte[]{}, 243), pkg);
        // Removing the info means later broadcasts for the same package find nothing until it is
        // stored again.
        BaseAdInfo adInfo = AdPopupManager.getInstance().removeAdInfo(pkg);
        if (adInfo == null) {
            return;
        }
        long installFinishTime = System.currentTimeMillis();
        long installTime = installFinishTime - adInfo.getDownloadStartTime();
        // Example: a 600000 ms timeout and a download started 700000 ms ago drop the ad; its info
        // is already removed.
        if (installTime > timeoutMillis) {
            return;
        }
        AdPopupManager.getInstance().enqueue(adInfo, installFinishTime);
    }
}
