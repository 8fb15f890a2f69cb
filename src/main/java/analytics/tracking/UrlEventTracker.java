/*
 * Reports one event on the shared pool thread, building the AdAction with no EventManager and the
 * URL in the slot AdEventTracker fills with the ad passback, then tracking it.
 */
package analytics.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

public class UrlEventTracker extends AdAnalyticsTracker {
    public UrlEventTracker(Context context, String sourceTag) {
        super(context, sourceTag);
    }

    public void reportUrl(final AdEvent event, final String url) {
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAdAction(sourceTag, event, null, url);
                trackAction(adAction);
            }
        });
    }
}
