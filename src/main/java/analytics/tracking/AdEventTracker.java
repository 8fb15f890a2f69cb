/*
 * Reports ad events to analytics and attaches the matching monitor URLs. reportEvent moves the
 * work onto a shared pool thread, where an AdAction is built from the source tag, event, touch
 * record and the ad's passback; trackMonitorUrls then adds URLs chosen by event type before
 * trackAction sends it. Only click URLs go through mapMonitorUrls, which rewrites each URL's macro
 * parameter with values from the EventManager; view and video URLs are used as stored.
 */
package analytics.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.Log2;
import app.util.ThreadPools;

import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.net.UrlUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.codec.StringDecoder;
import text.codec.StringDeobfuscator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdEventTracker<T extends BaseAdInfo> extends AdAnalyticsTracker {
    public AdEventTracker(Context context, String sourceTag) {
        super(context, sourceTag);
    }

    /**
     * info may be null; the passback is then null and no monitor URLs are added. Callers get no
     * result, since all work happens later on the pool thread.
     */
    public void reportEvent(final AdEvent event, final T info, final EventManager eventManager) {
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAdAction(sourceTag, event, eventManager,
                        info != null ? info.getAdPassBack() : null);
                trackMonitorUrls(adAction, event, eventManager, info);
                trackAction(adAction);
            }
        });
    }

    /**
     * Returns null when either argument is null, so a click reported without an EventManager
     * attaches no click URLs; empty entries are dropped and the rest keep their order.
     */
    public final List<String> mapMonitorUrls(EventManager eventManager, List<String> urls) {
        if (eventManager == null || urls == null) {
            return null;
        }
        List<String> actualUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                actualUrls.add(replaceMacros(url, eventManager));
            }
        }
        return actualUrls;
    }

    // Replaces each macro listed in the URL's JSON query parameter with the matching converted event value;
    // unknown macros get -999.
    public final String replaceMacros(String monitorUrl, EventManager eventManager) {
        Uri uri = null;
        String macrosValues = null;
        // Any parse failure is swallowed and leaves macrosValues null, which returns the URL
        // unchanged below.
        try {
            uri = Uri.parse(monitorUrl);
            macrosValues = uri.getQueryParameter(StringDecoder.decode(new byte[]{}, 54));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(macrosValues)) {
            return monitorUrl;
        }

        Map<String, String> map = null;
        try {
            // The parameter must hold a flat JSON object of string to string; malformed JSON also
            // yields the unchanged URL. LinkedHashMap keeps the keys in their JSON order for the
            // output.
            map = new Gson().fromJson(macrosValues, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (map == null) {
            return monitorUrl;
        }

        Map<String, String> dstMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> item : map.entrySet()) {
            if (item == null) {
                continue;
            }
            String key = item.getKey();
            String value = item.getValue();
            // Entries with an empty key or value are left out of the output rather than mapped.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            int dpValue;
            // Matching is by substring and the first branch that matches wins, so a value
            // containing two of these names takes the earlier field; reordering the branches
            // changes results. Each matched field is passed through DeviceInfo.dpToPx with the app
            // context.
            if (value.contains(StringDeobfuscator.decode(new byte[]{}, 91))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.downTime);
            } else if (value.contains(StringDecoder.decode(new byte[]{}, 206))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.downX);
            } else if (value.contains(StringDeobfuscator.decode(new byte[]{}, 172))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.timestamp);
            } else if (value.contains(StringDecoder.decode(new byte[]{}, 8))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.upX);
            } else if (value.contains(StringDecoder.decode(new byte[]{}, 74))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.width);
            } else if (value.contains(StringDeobfuscator.decode(new byte[]{}, 105))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.upTime);
            } else if (value.contains(StringDecoder.decode(new byte[]{}, 100))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.clickCount);
            } else if (value.contains(StringDeobfuscator.decode(new byte[]{}, 126))) {
                dpValue = DeviceInfo.dpToPx(appContext, eventManager.height);
            } else {
                dpValue = -999;
            }
            dstMap.put(key, String.valueOf(dpValue));
        }

        // If encoding fails, json stays empty and the placeholder is replaced with nothing.
        // Example: a parameter {"k":"v"} where v matches none of the names is rewritten to the
        // URL-encoded {"k":"-999"}.
        String json = "";
        try {
            json = URLEncoder.encode(GsonHolder.b().toJson(dstMap), StringDecoder.decode(new byte[]{}, 106));
        } catch (Exception e) {
        }

        return UrlUtils.replacePlaceholder(monitorUrl, StringDeobfuscator.decode(new byte[]{}, 255), json);
    }

    /**
     * Passes no EventManager, so a click reported through this form attaches no click monitor
     * URLs.
     */
    public void reportEvent(AdEvent event, T info) {
        reportEvent(event, info, null);
    }

    /**
     * Does nothing when info is null. Events other than click, view, video start, pause and finish
     * leave monitorUrls null, so nothing is logged or added; an empty list is skipped the same
     * way.
     */
    public void trackMonitorUrls(AdAction adAction, AdEvent event, EventManager eventManager, T info) {
        if (info != null) {
            List<String> monitorUrls = null;
            String eventName;
            if (event == AdEvent.CLICK) {
                eventName = StringDeobfuscator.decode(new byte[]{}, 148);
                monitorUrls = mapMonitorUrls(eventManager, info.getClickMonitorUrls());
            } else if (event == AdEvent.VIEW) {
                eventName = StringDecoder.decode(new byte[]{}, 46);
                monitorUrls = info.getViewMonitorUrls();
            } else if (event == AdEvent.VIDEO_START) {
                eventName = StringDeobfuscator.decode(new byte[]{}, 246);
                monitorUrls = info.getPlayMonitorUrls();
            } else if (event == AdEvent.VIDEO_PAUSE) {
                eventName = StringDeobfuscator.decode(new byte[]{}, 76);
                monitorUrls = info.getStopMonitorUrls();
            } else if (event == AdEvent.VIDEO_FINISH) {
                eventName = StringDecoder.decode(new byte[]{}, 109);
                monitorUrls = info.getFinishMonitorUrls();
            } else {
                eventName = "";
            }
            if (monitorUrls != null && monitorUrls.size() > 0) {
                String message = StringDeobfuscator.decode(new byte[]{}, 3) + eventName
                        + StringDeobfuscator.decode(new byte[]{}, 33)
                        + GsonHolder.b().toJson(monitorUrls);
                Log2.debugMessage(StringDeobfuscator.decode(new byte[]{}, 251), message);
                adAction.addAdMonitor(monitorUrls);
            }
        }
    }
}
