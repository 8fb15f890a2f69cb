/*
 * Builds analytics actions for ad events and sends them through the Analytics tracker named by
 * trackerId. buildAdAction names the action after the event and adds common device and app
 * parameters. It then adds optional touch and size values from an EventManager, the event name and
 * an optional user id. trackAction sends a built action, so the expected order is build, then
 * track. sourceTag starts out equal to trackerId.
 */
package analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.net.NetworkUtils;
import textcodec.strings.runtime.internal.common.SecondaryStringDecoder;
import textcodec.strings.runtime.internal.common.StringDecoder;

public class AdAnalyticsTracker {

    public String trackerId;
    public Context appContext;
    public Analytics analytics;
    public String sourceTag;

    public AdAnalyticsTracker(Context context, String trackerId) {
        // Keeping the application context avoids holding on to an Activity passed in.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
        this.sourceTag = trackerId;
    }

    // Parameter keys are stored encoded and decoded at runtime.
    public void addCommonParams(Action action) {
        // These values are read on each call, so every action carries the network state and
        // timestamp from when it was built.
        String packageName = appContext.getPackageName();
        String netStateName = NetworkUtils.getNetStateName(appContext);
        action.addParam(StringDecoder.decode(new byte[0], 152), netStateName).addParam(StringDecoder.decode(new byte[0], 134), packageName).addParam(SecondaryStringDecoder.decode(new byte[0], 100), DeviceInfo.getVersionCode(appContext)).addParam(StringDecoder.decode(new byte[0], 213), DeviceInfo.getAppVersionName(appContext)).addParam(StringDecoder.decode(new byte[0], 9), System.currentTimeMillis());
    }

    public AdAction buildAdAction(String appId, AdEvent event, EventManager macroValues, String userId) {
        // A null or empty appId selects the single-argument overload.
        AdAction newAdAction = TextUtils.isEmpty(appId) ? Actions.newAdAction(event.name()) : Actions.newAdAction(appId, event.name());
        addCommonParams(newAdAction);
        // When macroValues is null, all six touch and size parameters are left out.
        if (macroValues != null) {
            newAdAction.addParam(StringDecoder.decode(new byte[0], 76), macroValues.downTime).addParam(SecondaryStringDecoder.decode(new byte[0], 21), macroValues.downX).addParam(StringDecoder.decode(new byte[0], 125), macroValues.width).addParam(StringDecoder.decode(new byte[0], 72), macroValues.upTime).addParam(StringDecoder.decode(new byte[0], 31), macroValues.clickCount).addParam(SecondaryStringDecoder.decode(new byte[0], 203), macroValues.height);
        }
        // The event name is added as a parameter even though it also names the action.
        newAdAction.addParam(StringDecoder.decode(new byte[0], 38), event.name());
        // The user id parameter is added only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(userId)) {
            newAdAction.addParam(SecondaryStringDecoder.decode(new byte[0], 79), userId);
        }
        return newAdAction;
    }

    public void trackAction(AdAction adAction) {
        // The tracker is looked up by trackerId on every call.
        this.analytics.getTracker(this.trackerId).track(StringDecoder.decode(new byte[0], 26), adAction);
    }
}
