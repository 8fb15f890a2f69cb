/*
 * Keeps one process-wide controller that holds the state set by the game (the hide-ad flag,
 * deeplink params, level and progress, and the last activity) along with per-day show counts. It
 * also turns ad results into EventBus events for the game. AdData's callbacks reach onAdResult,
 * which posts CodedArgs 20 for show and error, and OrderInfo for click and close. Splash events
 * without an AdData are posted as CodedArgs 25, and game responses as CodedArgs 21. Show counts
 * are cleared whenever checkDay sees a new day.
 */
package ads.core.lifecycle;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import app.device.util.LogUtil;
import app.pay.CodedArgs;
import app.pay.OrderInfo;
import app.sdk.ads.display.AdDisplayController;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 广告框架的控制器：保存游戏设置的状态（隐藏广告标记、深链参数、关卡进度），
 * 并把广告结果送回游戏（CodedArgs 20/21/25 与 OrderInfo 事件）。
 */
public class AdController {
    public static final String TAG = "AdController";

    /**
     * volatile, together with the double-checked lock in getInstance, lets other threads see a
     * fully built instance and stops a second one from being created.
     */
    private static volatile AdController instance;

    public boolean initialized;
    public int hideAdFlag;
    public int level;
    public int progress;
    public HashMap<String, String> deeplinkParams = new HashMap<String, String>();
    public HashMap<String, Integer> showCounts = new HashMap<String, Integer>();
    /**
     * Holds the day key for the counts in showCounts, in the form year*1000 + day of year. It
     * starts at 0, so the first checkDay always clears the counts.
     */
    public int countDay;
    /**
     * A weak reference, so the controller does not keep a finished Activity alive. getLastActivity
     * can return null after garbage collection.
     */
    public WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);

    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void updateProgress(int level, int progress) {
        this.level = level;
        this.progress = progress;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // Merges into the existing map: keys in params replace earlier values, and keys not in
        // params are kept.
        deeplinkParams.putAll(params);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return deeplinkParams;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public Activity getLastActivity() {
        return lastActivity.get();
    }

    public void setLastActivity(Activity activity) {
        lastActivity = new WeakReference<Activity>(activity);
    }

    /** 游戏主动关闭了广告：不再等待展示 */
    public void onAdClosed(AdData adData) {
        AdDisplayController.getInstance().removePending(adData);
    }

    public void markShown(int adId) {
        // Stores the int id as a string key, so markShown(7) and markShown("7") add to the same
        // count.
        markShown(String.valueOf(adId));
    }

    /** 当天的展示次数，换天时清零 */
    public void markShown(String key) {
        checkDay();
        Integer count = showCounts.get(key);
        // The first show of a key stores 1, and each later show adds 1.
        showCounts.put(key, count == null ? 1 : count + 1);
    }

    public void checkDay() {
        Calendar now = Calendar.getInstance();
        // Day of year is at most 366, so multiplying the year by 1000 keeps the key unique. For
        // example, day 45 of year Y gives Y*1000 + 45.
        int day = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (day != countDay) {
            countDay = day;
            showCounts.clear();
        }
    }

    public int getShowCount() {
        checkDay();
        int total = 0;
        // Adds up the counts of every key shown today, after any reset for a new day.
        for (Integer count : showCounts.values()) {
            total += count;
        }
        return total;
    }

    /** 游戏侧回传的广告结果 */
    public void handleResponse(int adNetworkId, String payload, AdData adData) {
        LogUtil.logNotice(TAG, "response " + adNetworkId + " " + payload);
        // The payload goes to the game as CodedArgs with code 21.
        EventBus.getDefault().post(new CodedArgs(21, payload));
    }

    /** AdData 的回调到游戏 */
    public void onAdResult(AdData adData, AdData.AdEventType type, boolean success) {
        LogUtil.logNotice(TAG, type + " " + success + " " + adData);
        String id = String.valueOf(adData.getId());
        String name = adData.getAdName();
        // SHOW and ERROR share code 20 and are told apart by the success flag. CLICK and CLOSE
        // post OrderInfo. EXPOSE posts nothing.
        switch (type) {
            case SHOW:
            case ERROR:
                EventBus.getDefault().post(new CodedArgs(20, success, name));
                break;
            case CLICK:
                EventBus.getDefault().post(new OrderInfo(id, 0, name, adData.getPositionId(), "", name,
                        0, 0, AdData.SDK_TYPE_DEFAULT, "", false));
                break;
            case CLOSE:
                // For CLOSE, success comes from AdData.notifyClosed as the rewarded flag, so a
                // rewarded close sends 0 and any other close sends 1.
                EventBus.getDefault().post(new OrderInfo(id, 0, name, adData.getPositionId(), "", name,
                        success ? 0 : 1, 3, AdData.SDK_TYPE_DEFAULT, "", false));
                break;
            default:
                break;
        }
    }

    /** 没有AdData的开屏事件 */
    public void onSplashEvent(String tag, AdData.AdEventType type, String adUnitId) {
        LogUtil.logNotice(TAG, "splash " + type + " " + adUnitId);
        // The tag is sent only with ERROR; other event types send an empty string.
        EventBus.getDefault().post(new CodedArgs(25, type.name(), type == AdData.AdEventType.ERROR ? tag : ""));
    }
}
