/*
 * Forwards analytics calls from the AnalyticsTracker interface to the Umeng SDK: MobclickAgent
 * handles sessions, pages, custom events and profiles, and UMGameAgent handles levels, items and
 * payments. applicationOnCreate pre-initialises UMConfigure with a value read from system
 * properties and the splash channel id. init then marks the tracker ready, and the activity
 * lifecycle callbacks do nothing until it has run. Custom events are merged with EventTracker's
 * common parameters before sending, and payment codes pass through convertPayType.
 */
package com.ralririo.zkl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import sdk.core.base.text.decode.StringDecoder;
import sdk.core.base.text.decode.StringDecoder2;
import app.analytics2.AnalyticsTracker;
import app.analytics3.EventTracker;
import app.config.SplashConfig;
import app.device.util.LogUtil;
import app.device.util.SystemProps;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计分析
 */
public class UmengAnalytics extends AnalyticsTracker {

    private static final String TAG = null;

    /**
     * Set by init and checked only by onResume, onPause and onDestroy; page, event, game and
     * profile calls are forwarded whether or not init has run.
     */
    private boolean inited = false;

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Runs at application start, before any init call, so the SDK has its configuration before
        // an activity reports a session.
        UMConfigure.preInit(app, SystemProps.getString(app, StringDecoder2.decode(new byte[]{}, 84)), SplashConfig.getInstance().getChannelId());
    }

    @Override
    public boolean init(Context activity) {
        // EventTracker is started only on the first call; later calls leave it alone and still
        // return true, so init is safe to repeat.
        if (!inited) {
            EventTracker.init(activity);
        }
        inited = true;
        return true;
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) return;
        // Every destroyed activity that passes the inited check reports a process kill to
        // MobclickAgent, not just the last one.
        MobclickAgent.onKillProcess(activity);
    }

    /**
     * Always returns a two-element array, with the device id first and the MAC second. Both stay
     * null for a null context. If getMac throws after the id was read, only the second slot stays
     * null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }

        return deviceInfo;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int request, int result, Intent data) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    @Override
    public void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    @Override
    public void event(Context context, String event) {
        // The cast picks the HashMap overload over the String one, so this goes through the
        // common-parameter path with no attributes.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> attrs) {
        //公用参数
        HashMap params = EventTracker.buildCommonParams(attrs);
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 142) + event + StringDecoder.decode(new byte[]{}, 134) + params);
        // The conversion runs only when the event name and a key in the merged params both match
        // decoded constants. Any failure, such as a non-numeric value in parseInt, is printed and
        // the event is still sent with params as they stand. That means the removal on the next
        // lines may already have happened.
        if (TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 210)) && params.containsKey(StringDecoder2.decode(new byte[]{}, 143))) {
            try {
                String numberText = (String) params.get(StringDecoder.decode(new byte[]{}, 189));
                params.remove(StringDecoder.decode(new byte[]{}, 193));
                params.put(StringDecoder.decode(new byte[]{}, 206), Integer.parseInt(numberText));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty object.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, event, null);
        } else {
            MobclickAgent.onEventObject(context, event, params);
        }
    }

    @Override
    public void event(Context context, String event, String key) {
        HashMap<String, String> map = new HashMap<>();
        // The event name becomes the attribute key. For example, event(ctx, "share", "menu") sends
        // {share=menu} merged with the common parameters.
        map.put(event, key);
        event(context, event, map);
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> attrs, int count) {
        // Unlike event, this skips EventTracker's common parameters and sends attrs unchanged.
        MobclickAgent.onEventValue(context, event, attrs, count);
    }


    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }


    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);

    }

    @Override
    public void finishLevel(String level, String result) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String result) {
        UMGameAgent.failLevel(level);
    }


    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(double coin, int source) {
        com.umeng.analytics.game.UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }


    /**
     * 充值
     */
    @Override
    public void pay(double cashAmount, double money, int payment) {
        UMGameAgent.pay(cashAmount, money, convertPayType(payment));
    }


    /**
     * 充值
     */
    @Override
    public void pay(double item, String amount, int cashAmount, double exchangeRate, int payment) {
        UMGameAgent.pay(item, amount, cashAmount, exchangeRate, convertPayType(payment));
    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignIn(String uid, String usn) {
        MobclickAgent.onProfileSignIn(uid, usn);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }



    @Override
    public void setFirstLaunchEvent(Context ctx, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(ctx, events);
    }


    /**
     * Maps the app's payment codes into 1..99. Codes 1..29 become 21..49, so 5 gives 25. Codes
     * 100..149 become 50..99, so 120 gives 70. Any other code, such as 0, 30 or 150, gives the
     * default 1.
     */
    private static int convertPayType(int pay) {
        int payType = 1;
        if (pay >= 1 && pay <= 29) {
            payType = pay + 20;
        } else if (pay >= 100 && pay < 150) {
            payType = pay - 100 + 50;
        }

        // Any mapped value outside 1..99 falls back to 1.
        if (payType <= 0 || payType >= 100) {
            payType = 1;
        }
        return payType;

    }


}
