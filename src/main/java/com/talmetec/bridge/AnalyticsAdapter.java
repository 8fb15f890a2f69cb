/*
 * Analytics plugin that forwards payments to UMGameAgent and turns keyed events into MobclickAgent
 * reports. init only logs and initializes EventTracker. The map-based event overload is the only
 * event path with a body: it maps the incoming event id to an internal type, copies the caller's
 * parameters with optional integer conversion, appends device identifiers, builds report data
 * through EventTracker and then emits one or two MobclickAgent events. The name it reports under
 * depends on whether the id matched. The Activity lifecycle hooks have empty bodies.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.analytics.EventPlugin;
import app.analytics3.EventTracker;
import app.device.util.LogUtil;
import sdk.common.lib.util.strings.StringDecoder2;
import sdk.common.lib.util.strings.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;

public class AnalyticsAdapter extends EventPlugin {
    private static final String TAG = null;

    /**
     * Always returns true; nothing here reports whether EventTracker initialization succeeded.
     */
    @Override
    public boolean init(Context context) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 176),StringDecoder.decode(new byte[]{}, 156));
        EventTracker.init(context);
        return true;
    }

    @Override
    public void event(Context context, String eventId) {

    }

    @Override
    public void event(Context context, String eventId, String label) {

    }

    /**
     * Passes the amounts and platform code through to UMGameAgent unchanged.
     */
    @Override
    public void pay(double money, double coin, int platform) {
        UMGameAgent.pay(money, coin,platform);
    }

    @Override
    public void pay(double money, String item, int number, double price, int platform) {
        UMGameAgent.pay(money,item,number,price,platform);
    }

    /**
     * The chain below compares eventId with equals, so a null eventId throws a
     * NullPointerException before any report is built.
     */
    @Override
    public void event(Context context, String eventId, HashMap<String, String> paramsMap) {
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 178),StringDecoder2.decode(new byte[]{}, 231)+eventId);
        HashMap<String, Object> params = new HashMap<>();
        // Stays empty when no id below matches, and that empty value later selects the plain
        // eventId report at the end.
        String mappedType = "";
        if (eventId.equals(StringDecoder2.decode(new byte[]{}, 57))) {
            mappedType = StringDecoder.decode(new byte[]{}, 233);
        } else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 41))) {
            mappedType = StringDecoder.decode(new byte[]{}, 47);
        }else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 36))) {
            mappedType = StringDecoder2.decode(new byte[]{}, 41);
        }else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 142))) {
            mappedType = StringDecoder.decode(new byte[]{}, 178);
        }else if (eventId.equals(StringDecoder.decode(new byte[]{}, 206))) {
            mappedType = StringDecoder.decode(new byte[]{}, 128);
        }else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 37))) {
            mappedType = StringDecoder2.decode(new byte[]{}, 29);
        }
        // Builds a separate Object-valued map so selected values can be stored as Integer; the
        // caller's map is only read here and below.
        Iterator<String> iterator = paramsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String cur_key = iterator.next();
            // One specific key is left out of the report copy, though it can still be read from
            // paramsMap further down.
            if (StringDecoder.decode(new byte[]{}, 190).equals(cur_key)) {
                continue;
            }
            String cur_value = paramsMap.get(cur_key);
            // Matching keys are sent as numbers when their value parses as one
            if (cur_key.contains(StringDecoder.decode(new byte[]{}, 161)) && !TextUtils.isEmpty(cur_value)) {
                // Integer.valueOf turns "12" into 12, while "3.5" or "12a" throws
                // NumberFormatException and the text is kept as is. A null or empty value skips
                // this branch because TextUtils.isEmpty treats both as empty.
                try {
                    params.put(cur_key, Integer.valueOf(cur_value));
                }catch (Exception e) {
                    params.put(cur_key, cur_value);
                }
            } else {
                params.put(cur_key, cur_value);
            }

        }

        // Device identifiers are put after the copy, so they replace any caller value stored under
        // the same key.
        params.put(StringDecoder2.decode(new byte[]{}, 45), DeviceInfo.getSdkDeviceId());
        params.put(StringDecoder.decode(new byte[]{}, 47), DeviceInfo.getSdkAndroidId());
        params.put(StringDecoder.decode(new byte[]{}, 23), DeviceInfo.getDeviceHashCode());

        // Optional identifiers are only added when non-empty, so the report omits their keys
        // rather than sending blanks.
        if (!TextUtils.isEmpty(DeviceInfo.getStoredOaidOrFetch())) {
            params.put(StringDecoder2.decode(new byte[]{}, 185), DeviceInfo.getStoredOaidOrFetch());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getStoredAppKey())) {
            params.put(StringDecoder2.decode(new byte[]{}, 191), DeviceInfo.getStoredAppKey());
        }


        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 161) +eventId+StringDecoder.decode(new byte[]{}, 250)+mappedType+StringDecoder2.decode(new byte[]{}, 186)+params.toString());
        HashMap data = EventTracker.buildReportParams(params);
        // A matched event always produces the labelled report below; for three particular ids it
        // first sends an extra report whose name embeds another parameter value.
        if (mappedType.length() > 0) {
            if (eventId.equals(StringDecoder2.decode(new byte[]{}, 149)) || eventId.equals(StringDecoder.decode(new byte[]{}, 107)) || eventId.equals(StringDecoder2.decode(new byte[]{}, 53))) {
                // If the looked-up parameter is missing, string concatenation inserts the text
                // "null" into the event name.
                MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 15) + paramsMap.get(StringDecoder2.decode(new byte[]{}, 107)) + StringDecoder.decode(new byte[]{}, 68) + mappedType, data);
            }
            // The label comes from the caller's map and may be null, which would also appear as
            // "null" in the event name.
            String label = paramsMap.get(StringDecoder.decode(new byte[]{}, 175));
            // Mapped types containing a certain substring replace the caller's label with a fixed
            // one.
            if (mappedType.contains(StringDecoder2.decode(new byte[]{}, 110))) {
                label = StringDecoder.decode(new byte[]{}, 1);
            }

            MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 192) + paramsMap.get(StringDecoder2.decode(new byte[]{}, 47)) + StringDecoder2.decode(new byte[]{}, 230) + label + StringDecoder.decode(new byte[]{}, 100) + mappedType, data);
        } else {
            // Unmatched ids are reported under their own name with the same built data.
            MobclickAgent.onEventObject(context, eventId, data);
        }

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
