/*
 * Represents one ad request as a string parameter map plus load and show state and listener hooks.
 * parse fills params from the game's JSON, and typed getters read the map with a default when a
 * value is missing or not numeric. Status moves through the mark methods (loading, loaded, shown,
 * closed, failed). The notify and report methods update that state and pass results to the
 * AdController singleton, which posts them to the game. notifyClosed runs and clears the dismiss
 * listeners once; a later call does nothing while the status is still closed.
 */
package ads.core.lifecycle;

import android.text.TextUtils;

import ads.core.manager.event.AdEventHolder;
import app.device.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告请求记录：游戏传入的参数表、状态和回调（加载、失败、展示、点击、关闭、奖励）。
 * 回调经 AdController 送回游戏。
 */
public class AdData {
    public static final int SDK_TYPE_DEFAULT = 0;

    public static final int STATUS_NONE = 0;
    /**
     * LOADING marks a load in progress and also a show request waiting for the SDK (see
     * markShowRequested).
     */
    public static final int LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_FAILED = 5;

    // 参数表的键
    public static final String KEY_ID = "id";
    /**
     * When adId is missing, getAdId falls back to id.
     */
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_NAME = "adName";
    public static final String KEY_SOURCE = "adSource";
    public static final String KEY_MODULE = "module";
    public static final String KEY_POSITION = "position";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_SLOT = "slotId";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_ALIGN = "align";
    public static final String KEY_PAYLOAD = "payload";
    /**
     * The ad is exempt only when this value is exactly "1". Any other value, or no value, means it
     * is not exempt.
     */
    public static final String KEY_LIMIT_EXEMPT = "noLimit";
    public static final String KEY_LEVEL = "level";
    // 原生广告：展示方式（横幅/开屏/消息）、广告类型、样式
    public static final String KEY_DISPLAY_TYPE = "openType";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_STYLE = "style";

    public enum AdEventType {
        SHOW, EXPOSE, CLICK, CLOSE, ERROR
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface NativeLoadListener {
        void onLoaded(AdEventHolder adEventHolder);

        void onFailed(String errCode, String errMsg);
    }

    /**
     * Every value is held as a string; parse turns JSON numbers and nested objects into their text
     * form through optString.
     */
    public HashMap<String, String> params = new HashMap<String, String>();
    public int status = STATUS_NONE;
    public boolean ready;
    public boolean displayed;
    public boolean rewarded;
    public int failureCode;
    /**
     * notifyLoaded passes the holder on only when it is an AdEventHolder.
     */
    public Object holder;
    public NativeLoadListener nativeLoadListener;
    /**
     * These listeners run once in notifyClosed and are then cleared.
     */
    public List<DismissListener> dismissListeners = new ArrayList<DismissListener>();

    public AdData() {
    }

    /**
     * A null map gives empty params. The entries are copied, so later changes to the caller's map
     * do not show up here.
     */
    public AdData(HashMap<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /** 解析游戏传入的JSON参数，必须带有整数id */
    public boolean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Merges into the existing params, so a key already present is overwritten and
                // other keys are kept.
                params.put(key, object.optString(key));
            }
            // Throws when id is missing or not an int, for example "12a". Keys merged above stay
            // in params, but parse returns false.
            Integer.parseInt(params.get(KEY_ID));
            return true;
        } catch (Exception e) {
            // Malformed JSON also ends here and returns false.
            LogUtil.logDebugException("AdData", "parse failed: " + json, e);
            return false;
        }
    }

    //region [Params]
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getValue(String key) {
        String value = params.get(key);
        // A missing key returns "", so callers cannot tell a missing value from an empty one.
        return value == null ? "" : value;
    }

    public int getIntValue(String key, int defaultValue) {
        try {
            // A missing key (parseInt(null)) or a value such as "3.5" throws NumberFormatException
            // and gives defaultValue.
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void updateParams(HashMap<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void mergeFrom(AdData other) {
        // Merging with itself is skipped. Values from other replace values here that have the same
        // key.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void syncFrom(AdData other) {
        mergeFrom(other);
    }

    public int getId() {
        return getIntValue(KEY_ID, -1);
    }

    public int getAdId() {
        // Falls back to id, and to -1 when both are missing.
        return getIntValue(KEY_AD_ID, getId());
    }

    public String getAdName() {
        return getValue(KEY_NAME);
    }

    public String getAdSource() {
        return getValue(KEY_SOURCE);
    }

    public String getModuleName() {
        return getValue(KEY_MODULE);
    }

    public String getPositionId() {
        return getValue(KEY_POSITION);
    }

    public String getDisplayType() {
        return getValue(KEY_DISPLAY_TYPE);
    }

    public String getAdType() {
        return getValue(KEY_AD_TYPE);
    }

    public int getStyle() {
        return getIntValue(KEY_STYLE, 0);
    }

    /** 嵌在本广告里的原生广告关闭了 */
    public void removeEmbedded(AdData embedded) {
        // Only marks the embedded ad closed. Its dismiss listeners and CLOSE result do not run
        // here, and a later notifyClosed on it returns early.
        if (embedded != null && embedded != this) {
            embedded.markClosed();
        }
    }

    public String getContainerName() {
        return getValue(KEY_CONTAINER);
    }

    public String getSlotId() {
        return getValue(KEY_SLOT);
    }

    public int getHeight() {
        return getIntValue(KEY_HEIGHT, 0);
    }

    public int getAlignment() {
        return getIntValue(KEY_ALIGN, 0);
    }

    public String getPayload() {
        String payload = params.get(KEY_PAYLOAD);
        // With no payload key, the whole map is sent as a JSON object; for example, params with id
        // 5 give {"id":"5"}.
        return payload != null ? payload : new JSONObject(params).toString();
    }

    public boolean isLimitExempt() {
        return TextUtils.equals(params.get(KEY_LIMIT_EXEMPT), "1");
    }

    //region [State]
    public int getStatus() {
        return status;
    }

    public boolean isReady() {
        // ready on its own is not enough: a closed or failed status wins over it.
        return ready && status != STATUS_CLOSED && status != STATUS_FAILED;
    }

    public void markLoading() {
        status = LOADING;
        ready = false;
    }

    public void markLoaded() {
        ready = true;
        // While a load or show is in progress, status stays LOADING and only ready turns true. For
        // example, markLoading then markLoaded leaves status at 1, while markSuccess would set it
        // to 2.
        if (status != LOADING) {
            status = STATUS_LOADED;
        }
    }

    public void markSuccess() {
        ready = true;
        status = STATUS_LOADED;
    }

    public void markFailure(int code) {
        failureCode = code;
        ready = false;
        status = STATUS_FAILED;
    }

    /** 展示前清掉上一次展示留下的标记 */
    public void prepareShow() {
        // Without this reset, a new show could be reported as rewarded because of the last one.
        displayed = false;
        rewarded = false;
    }

    /** 已请求展示：在SDK回调前处于进行中 */
    public void markShowRequested() {
        // Leaves ready unchanged, so isReady can still be true while the show is pending.
        status = LOADING;
    }

    public void markShowSkipped() {
        status = STATUS_FAILED;
    }

    public void markDisplayed() {
        displayed = true;
    }

    public void markClosed() {
        status = STATUS_CLOSED;
        ready = false;
    }

    public void recycle() {
        holder = null;
        nativeLoadListener = null;
        // Drops references and listeners but keeps params and status.
        dismissListeners.clear();
    }

    public void setHolder(Object holder) {
        this.holder = holder;
    }

    public void setNativeLoadListener(NativeLoadListener listener) {
        this.nativeLoadListener = listener;
    }

    public void addDismissListener(DismissListener listener) {
        dismissListeners.add(listener);
    }

    //region [Callbacks]
    public void notifyLoaded() {
        // ready is set even when no listener is waiting. The listener is called only when the
        // holder is an AdEventHolder.
        ready = true;
        if (nativeLoadListener != null && holder instanceof AdEventHolder) {
            nativeLoadListener.onLoaded((AdEventHolder) holder);
        }
    }

    /**
     * 失败回调
     * @param stage   出错的环节
     * @param reason  原因
     * @param code    SDK错误码
     * @param message SDK错误信息
     */
    public void reportFailure(String stage, String reason, String code, String message) {
        // State is updated first, then the log, the load listener and finally an ERROR result,
        // which AdController posts as CodedArgs 20 with false.
        ready = false;
        status = STATUS_FAILED;
        LogUtil.logNotice("AdData", "failure " + getId() + " " + stage + " " + reason + " " + code + " " + message);
        if (nativeLoadListener != null) {
            nativeLoadListener.onFailed(code, message);
        }
        AdController.getInstance().onAdResult(this, AdEventType.ERROR, false);
    }

    /** 记一条不影响广告状态的事件（例如重复展示、样式回退） */
    public void trackEvent(String tag, String message, String code, String detail) {
        LogUtil.logNotice("AdData", "event " + getId() + " " + tag + " " + message + " " + code + " " + detail);
    }

    public void notifyShown() {
        status = STATUS_SHOWN;
        AdController.getInstance().onAdResult(this, AdEventType.SHOW, true);
    }

    public void notifyClicked() {
        AdController.getInstance().onAdResult(this, AdEventType.CLICK, true);
    }

    public void notifyRewarded() {
        rewarded = true;
    }

    public void notifyClosed() {
        // Returns early when the status is already closed, including when markClosed or
        // removeEmbedded set it earlier. In that case no listener runs and no CLOSE result is
        // sent.
        if (status == STATUS_CLOSED) {
            return;
        }
        markClosed();
        // Iterates over a copy, so a listener that adds or removes listeners does not cause a
        // ConcurrentModificationException.
        for (DismissListener listener : new ArrayList<DismissListener>(dismissListeners)) {
            listener.onDismiss();
        }
        dismissListeners.clear();
        // Passes rewarded as the success flag, which AdController turns into the result code of
        // the close event.
        AdController.getInstance().onAdResult(this, AdEventType.CLOSE, rewarded);
    }

    /** 没有AdData时（冷启动开屏）的事件 */
    public static void reportEvent(String tag, AdEventType type, String adUnitId) {
        AdController.getInstance().onSplashEvent(tag, type, adUnitId);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
