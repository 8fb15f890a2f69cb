/*
 * Hosts the Unity player and works as a two-way bridge between game scripts and the
 * AdLifecycleObserver singleton: most public methods forward a call from Unity to that singleton,
 * and many first move to the main thread through MainThreadRunner. Results come back
 * asynchronously. Callbacks post CodedArgs, OrderInfo or String events on the default EventBus,
 * the @Subscribe handlers here receive them on the main thread, and the matching ...CallUnity
 * method builds a delimited or JSON string and delivers it with UnityPlayer.UnitySendMessage. Each
 * activity lifecycle callback is mirrored into ActivityLifecycleTracker, whose registry also
 * serves as this activity's Lifecycle, so the observer added in init() follows it. onCreate
 * registers with EventBus and runs init() before gameManager is used, and onDestroy unregisters;
 * three in-memory lists keep successful payments until the game clears them.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.TextDecoder;
import app.config.SplashConfig;
import app.settings.base.SettingsProxy;
import app.device.util.ByteStringUtil;
import app.device.util.LogUtil;
import app.device.util.MainThreadRunner;
import app.ui.FlagStore;
import app.pay.ActivityLifecycleTracker;
import app.pay.AdLifecycleObserver;
import app.pay.CodedArgs;
import app.pay.OrderInfo;
import app.cache.ActivityTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UnityGameActivity Unity引擎的游戏活动类
 */
public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner,IStart {

    /**
     * Log tag shared by many of the log calls below; it is built once per instance from a decoder
     * call, and other calls pass their own tags instead.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 138);
    /**
     * Set in init() to the AdLifecycleObserver singleton and null before that. onKeyDown, onKeyUp,
     * onPause, onResume and isExistModule use this field directly, so they depend on onCreate
     * having run init(); the other bridge methods call getInstance() each time instead.
     */
    public AdLifecycleObserver gameManager;

    /**
     * Amounts of successful payments, appended by PayResultCallUnity and removed one at a time by
     * ClearPayList. Together with tradeList and tradeInfoList it gets one entry per success, but
     * each list is cleared by its own method, so the three stay in step only if the game clears
     * all of them. They live only in memory and are empty again for every new activity instance.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Entries are orderId, a separator and the amount as text; ClearTradeIdList removes the first
     * one that contains a given id.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Entries are orderId, amount and the payment response joined by separators, so the game can
     * recover the full result of a payment it has not yet handled.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Start of the current tap window for the hidden target added in test(); 0 means no window is
     * open, so the first tap always starts a new one.
     */
    private long clickStartTime;//点击起始时间
    /**
     * Taps counted inside the current window; it is reset to 0 when the fifth tap fires the
     * reflective call.
     */
    private int clickTime;//点击次数
    /**
     * Built during field initialization, before onCreate, so getLifecycle() can already return its
     * registry when the activity and AndroidX code first ask for it.
     */
    public ActivityLifecycleTracker gameLifecycle = new ActivityLifecycleTracker(this);

    @Override
    public Lifecycle getLifecycle() {
        // LifecycleOwner requires this. Observers added through getLifecycle().addObserver, such
        // as gameManager in init(), receive the events that gameLifecycle dispatches from the
        // overridden callbacks further down.
        return gameLifecycle.getRegistry();
    }

    private void requestPermissionsCallUnity(final int requestCode,
                                             final String[] permissions,
                                             final int[] grantResults,
                                             final int optionType) {
        // Sends one JSON message to Unity that carries the request code, the optionType chosen by
        // onRequestPermissionsResult (0 to 3) and one child object per permission. Any exception
        // is printed and swallowed, and in that case nothing reaches Unity for this request.
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            // The loop reads grantResults at the same index as permissions; the platform supplies
            // both arrays with equal length, and an empty pair of arrays gives an empty list.
            for (int i = 0; i < permissions.length; i++) {
                // Each child is made by placing the permission name and its integer result between
                // decoder-supplied fragments and parsing that text as JSON. If the text does not
                // parse, the constructor throws and the catch below drops the whole message.
                String content = StringDecoder.decode(new byte[]{}, 138) + permissions[i]
                        + TextDecoder.decode(new byte[]{}, 219) + grantResults[i]
                        + StringDecoder.decode(new byte[]{}, 148);
                JSONObject child = new JSONObject(content);
                array.put(child);
            }
            // The three top-level fields are the request code, the optionType and the child list,
            // each stored under a decoder-supplied key that the Unity receiver must read back.
            object.put(StringDecoder.decode(new byte[]{}, 65), requestCode);
            object.put(StringDecoder.decode(new byte[]{}, 36), optionType);
            object.put(TextDecoder.decode(new byte[]{}, 87), array);

            LogUtil.logDebug(TAG,TextDecoder.decode(new byte[]{}, 125)+object.toString());
            // UnitySendMessage takes the target GameObject name, the method name on it and a
            // single string payload; here the payload is the serialized JSON object.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 48),
                    StringDecoder.decode(new byte[]{}, 187),
                    object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // The order matters. The tracker gets this activity first, then the observer receives its
        // context through initContext, and only then is it added to the lifecycle, so it already
        // holds the activity when the registry first sends it lifecycle events.
        ActivityTracker.getInstance().setActivity(this);
        gameManager = AdLifecycleObserver.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

    /**
     * 请求权限
     */
    public void requestPermissions(final String permission){
        // When the request goes through this activity, the result comes back through
        // onRequestPermissionsResult below, which reports it to Unity.
        AdLifecycleObserver.getInstance().requestPermissions(permission);
    }

    /**
     * 设置日志是否打开
     */
    public void setLogFlag(boolean flag){
        // Forwards the flag to the observer only; the LogUtil calls in this class are not changed
        // here directly.
        AdLifecycleObserver.getInstance().setLogFlag(flag);
    }

    public void setDomainType(int type){
        AdLifecycleObserver.getInstance().setDomainType(type);
    }

    /**
     * 初始化游戏配置
     */
    public void initGameConfig(int payCode){
        AdLifecycleObserver.getInstance().initGameConfig(payCode);
    }

    ///////////////////////////////////////////////////////////////////////   登录与用户信息
    /**
     * 登录
     */
    public void login(int autoFlag){
        // The result is not sent to Unity directly. It is posted as CodedArgs code 0 with the
        // boolean only, so event(CodedArgs) handles it on the main thread whatever thread the
        // callback fires on, and the content string is dropped.
        AdLifecycleObserver.getInstance().login(autoFlag, new AdLifecycleObserver.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                EventBus.getDefault().post(new CodedArgs(0, result));
            }
        });
    }

    /**
     * 登录之后的回调通知
     */
    public void loginResultCallUnity(final boolean result) {
        // The boolean picks one of two decoder-supplied payloads; Unity tells success from failure
        // only by which string it receives.
        String resultContent = result ? StringDecoder.decode(new byte[]{}, 73) : TextDecoder.decode(new byte[]{}, 169);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 16), TextDecoder.decode(new byte[]{}, 109), resultContent);
    }

    //请求用户信息
    public void getUserInfo(int userInfoFlag){
        // Posts CodedArgs code 1 with the result and content; event(CodedArgs) passes them to
        // getUserInfoResultCallUnity.
        AdLifecycleObserver.getInstance().getUserInfo(userInfoFlag, new AdLifecycleObserver.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                EventBus.getDefault().post(new CodedArgs(1, result, content));
            }
        });
    }

    /**
     * 登录之后获取用户信息
     */
    public void loginAndGetUserInfo(int autoFlag){
        // Uses code 2, which event(CodedArgs) sends to the same getUserInfoResultCallUnity as code
        // 1, so Unity cannot tell these two replies apart.
        AdLifecycleObserver.getInstance().loginAndGetUserInfo(autoFlag, new AdLifecycleObserver.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                EventBus.getDefault().post(new CodedArgs(2, result, content));
            }
        });
    }

    public void getUserInfoResultCallUnity(final boolean result, final String info) {
        // The info text comes first and a success or failure suffix follows it; a null info is
        // concatenated as the text "null".
        String resultContent = result ? info + StringDecoder.decode(new byte[]{}, 97) : info + TextDecoder.decode(new byte[]{}, 22);
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 189),StringDecoder.decode(new byte[]{}, 11)+resultContent);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 237), resultContent);
    }

    /**
     * 提交用户游戏信息
     */
    public void reportUserGameInfo(final String userId, final String userLevel, final int userGold,
                                   final String userName, final String userWorld, final String serverId,
                                   final int vipLevel, final int guildId, final String guildName){
        // Only forwards the values to the observer; there is no callback and nothing is sent back
        // to Unity.
        AdLifecycleObserver.getInstance().reportUserGameInfo(userId, userLevel, userGold, userName,
                userWorld, serverId, vipLevel, guildId, guildName);
    }

    /**
     * 请求权限后回调
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Any request code other than 1 is reported with optionType 3 and returns early, so
        // super.onRequestPermissionsResult is not called for those codes.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // shouldShowRequestPermissionRationale exists on Activity only from API 23, so on older
        // devices a code-1 result reaches only super and Unity receives nothing.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            // If the arrays are empty, as when the request is interrupted, the loop does nothing,
            // hasAllGranted stays true and Unity gets optionType 0 with an empty list.
            boolean hasAllGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;
                }
            }
            // optionType 0 means all granted. If at least one is denied, the rationale check for
            // the first permission decides: false gives 1, true gives 2. The else branch runs only
            // when there is at least one entry, so permissions[0] exists there.
            if (hasAllGranted) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }

        // Reached for code 1 on any API level; code-1 results are reported to Unity before the
        // superclass sees them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void gameHolidays(){
        AdLifecycleObserver.getInstance().gameHolidays();
    }

    /**
     * 支付相关
     */
    public void orderPayWithType(final int itemPrice, final int itemType, final int itemPrice2, final String itemName){
        // The Runnable captures the final parameters and runs the order call through
        // MainThreadRunner on the main thread, so Unity may call this method from any thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPayWithType(itemPrice, itemType, itemPrice2, itemName);
            }
        });
    }

    /**
     * 支付相关
     */
    public void orderPay(final String itemName){
        // The orderPay overloads differ only in parameter types. A Unity or JNI caller reaches a
        // given one only by passing exactly that signature, such as int versus String for the
        // first argument.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(itemName);
            }
        });
    }

    /**
     * 支付相关
     */
    public void orderPay(final int itemPrice, final String itemName){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(itemPrice, itemName);
            }
        });
    }

    /**
     * 支付相关
     */
    public void orderPay(final int itemPrice, final int itemType, final String payMethod){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(itemPrice, itemType, payMethod);
            }
        });
    }

    /**
     * 打开退出页面
     */
    public void openExitGame(){
        // Runs on the main thread. The observer's exit flow can end in the ExitCallback set in
        // onCreate, which destroys the Unity player.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openExitGame();
            }
        });
    }

    public void setKeyEnable(boolean enable){
        // Passes 0L as the second argument, the same value onPause uses, while onResume passes
        // 600L.
        AdLifecycleObserver.getInstance().setKeyEnable(enable,0L);
    }

    /**
     * 游戏内按键事件过滤
     * @return  是否响应按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false reports the key as not handled and skips UnityPlayerActivity, so Unity
        // never sees key presses while the observer has keys disabled, for example between onPause
        // and the re-enable in onResume.
        if (!gameManager.getKeyEnable())
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the same gate as onKeyDown, so a key that was blocked on down is blocked on up as
        // well while the flag stays off.
        if (!gameManager.getKeyEnable())
            return false;
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 推送相关回调
     */
    public void requestPushInfoCallUnity(final boolean result) {
        // As with the login reply, the boolean picks between two decoder-supplied payloads.
        String resultContent = result ? StringDecoder.decode(new byte[]{}, 97) : StringDecoder.decode(new byte[]{}, 196);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 135), TextDecoder.decode(new byte[]{}, 104), resultContent);
    }

    public void requestGameParamCallUnity(final String dataKey, final int dataInt) {
        // The payload is dataInt as decimal text, for example 42 becomes "42".
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 218), "" + dataInt);
    }

    public void requestCashInfoCallUnity(final int result, final int limit, final String description) {
        // Fields go in the order description, result, limit with a separator between each. With
        // description "ok", result 1 and limit 50 the payload is "ok", separator, "1", separator,
        // "50"; the Unity side splits on the same separators, so field order and separators must
        // not change on one side only.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 134), TextDecoder.decode(new byte[]{}, 7), description + StringDecoder.decode(new byte[]{}, 166) + result + StringDecoder.decode(new byte[]{}, 146) + limit);
    }

    public void requestQuestionCallUnity(final String activityId, final String rewardId) {
        // Two fields joined by one separator: activityId first, rewardId second.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 10), TextDecoder.decode(new byte[]{}, 120), activityId + StringDecoder.decode(new byte[]{}, 64) + rewardId);
    }

    /**
     * 问卷调查回调
     */
    public void requestSurveyCallUnity(final String info,final String id) {
        // info first and id second; like the other callbacks it sends a single delimited string
        // rather than JSON.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 181), info+TextDecoder.decode(new byte[]{}, 135)+id);
    }

    public void requestGetNodeInfoCallUnity() {
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 0),TextDecoder.decode(new byte[]{}, 70));
        // Sends an empty payload; the call only tells the Unity object that node info has been
        // asked for.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 195), "");
    }

    /**
     * 积分相关回调
     */
    public void requestIntegralDataCallUnity(final String count, final String day) {
        // count first and day second; both are passed through as they are.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 11), TextDecoder.decode(new byte[]{}, 181), count + TextDecoder.decode(new byte[]{}, 37) + day);
    }

    public void requestNetCashInfoCallUnity(final int keyType, final String item, final String sceneName) {
        // Three fields in the order keyType, item, sceneName. keyType is an int concatenated as
        // decimal text, so a value of 7 starts the payload with "7".
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 230), keyType + StringDecoder.decode(new byte[]{}, 55) + item + StringDecoder.decode(new byte[]{}, 123) + sceneName);
    }

    public void requestHbGroupInfoCallUnity(final int reqKey, final String item, final String sceneName) {
        // Same three-field layout as the net-cash reply, with reqKey first; its two separators
        // come from different decoder calls.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 44), TextDecoder.decode(new byte[]{}, 167), reqKey + TextDecoder.decode(new byte[]{}, 161) + item + StringDecoder.decode(new byte[]{}, 166) + sceneName);
    }

    public void requestInviteInfoCallUnity(final int key, final String name, final String info) {
        // Three fields in the order key, name, info, sent to the invite receiver.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 180), key + StringDecoder.decode(new byte[]{}, 136) + name + StringDecoder.decode(new byte[]{}, 187) + info);
    }

    public void requestPvpInfoCallUnity(final int reqKey, final String item, final String sceneName) {
        // Three fields in the order reqKey, item, sceneName.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 117), reqKey + StringDecoder.decode(new byte[]{}, 158) + item + StringDecoder.decode(new byte[]{}, 240) + sceneName);
    }

    /**
     * 获取场景名称
     */
    public void requestGetSceneNameCallUnity() {
        // Empty payload; it works as a request for the scene name, not as a reply.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 237), TextDecoder.decode(new byte[]{}, 135), "");
    }

    /**
     * apk更新相关
     */
    public void requestApkUpdateCallUnity(final String result) {
        // The update result string is passed through unchanged.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 125), TextDecoder.decode(new byte[]{}, 222), result);
    }

    /**
     * cd-key使用相关
     */
    public void requestCDKeyCallUnity(final String key, final String flag, final String dis) {
        // Three fields in the order key, flag, dis, each separated by decoder-supplied text.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 61), key + StringDecoder.decode(new byte[]{}, 225) + flag + StringDecoder.decode(new byte[]{}, 61) + dis);
    }

    /**
     * 实名认证回调
     */
    public void authCertifyCallUnity(final String result) {
        // The raw result is logged before parsing. opState starts at 1 and subState at 0, and
        // those are the values Unity receives for any field the parse does not reach.
        LogUtil.logNotice(TAG,result);
        // Empty or null input skips parsing and goes to the last branch, which wraps the raw value
        // in fixed fragments; a null result is concatenated as "null".
        if (!TextUtils.isEmpty(result)) {
            int opState = 1;
            int subState = 0;
            boolean parsed = false;
            try {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A state field is read only if a key is present, and the nested data is read
                    // only when that state is 0. For example, state 0 with data that decodes to an
                    // object carrying 2 sends opState 0 and subState 2, while state 3 skips the
                    // data and sends 3 with subState 0.
                    if (jsonObject.has(TextDecoder.decode(new byte[]{}, 75))) {
                        opState = jsonObject.getInt(TextDecoder.decode(new byte[]{}, 30));
                        if (opState == 0 && jsonObject.has(TextDecoder.decode(new byte[]{}, 119))) {
                            // The data field is a string that ByteStringUtil.decodeString turns
                            // into JSON text, which is then parsed a second time.
                            String data = ByteStringUtil.decodeString(jsonObject.getString(TextDecoder.decode(new byte[]{}, 158)));
                            JSONObject dataJson = new JSONObject(data);
                            if (dataJson.has(TextDecoder.decode(new byte[]{}, 222))) {
                                subState = dataJson.getInt(TextDecoder.decode(new byte[]{}, 120));
                            }
                        }
                    }
                    // Set only after every step above has succeeded; a JSONException at any step
                    // leaves parsed false, and opState then keeps whatever value it held when the
                    // exception was thrown.
                    parsed = true;
                } catch (JSONException e) {
                    LogUtil.logNotice(TAG,TextDecoder.decode(new byte[]{}, 8));
                }
            } catch (Throwable th) {
                // 意外异常时先回调再抛出
                UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 140),
                        opState + TextDecoder.decode(new byte[]{}, 143) + result + StringDecoder.decode(new byte[]{}, 41) + "0");
                // A non-JSON Throwable still sends Unity a message with subState fixed at "0"
                // before it is rethrown, so the game is not left waiting for a reply.
                throw th;
            }
            // Both branches send opState, the raw result and subState in the same order; they
            // differ only in the target, method and separator strings.
            if (parsed) {
                UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 154), TextDecoder.decode(new byte[]{}, 136),
                        opState + TextDecoder.decode(new byte[]{}, 6) + result + TextDecoder.decode(new byte[]{}, 77) + subState);
            } else {
                UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 115),
                        opState + StringDecoder.decode(new byte[]{}, 40) + result + TextDecoder.decode(new byte[]{}, 125) + subState);
            }
        }else {
            UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 149), TextDecoder.decode(new byte[]{}, 189),
                    TextDecoder.decode(new byte[]{}, 85) + result + StringDecoder.decode(new byte[]{}, 190));
        }
    }

    public void openWxCustomerResultCallUnity(final String result,final String info) {
        // Fields in the order result, info; with an empty result and info the payload is just the
        // separator.
        String resultContent = result + TextDecoder.decode(new byte[]{}, 242) + info;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 133),TextDecoder.decode(new byte[]{}, 220)+resultContent);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 10), TextDecoder.decode(new byte[]{}, 81),resultContent);
    }

    /**
     * 未发货订单回调
     */
    public void unshippedCallUnity(final String orderId,final String orderAmount) {
        // Both the log and the payload carry the order id and the amount, with a separator between
        // them.
        LogUtil.logNotice(TAG,StringDecoder.decode(new byte[]{}, 75)+orderId+StringDecoder.decode(new byte[]{}, 214)+orderAmount);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 16),StringDecoder.decode(new byte[]{}, 219)+orderId+TextDecoder.decode(new byte[]{}, 132)+orderAmount);
    }


    public void reportUserDataCallUnity(final String result,final int code,final String errString) {
        LogUtil.logNotice(TAG,errString);
        // A code of 0 picks one label and any other code picks the other, so 0 means success and
        // nonzero means failure for this reply.
        String resultType = (code == 0) ? TextDecoder.decode(new byte[]{}, 163) : StringDecoder.decode(new byte[]{}, 154);
        // The fields are joined with a literal '#', for example "r#label#err"; a '#' inside result
        // or errString gives the Unity side an extra field when it splits.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 150), TextDecoder.decode(new byte[]{}, 140),result+"#"+resultType+"#"+errString);
    }

    public void coolSplashCallUnity(final String info,final String error) {
        LogUtil.logNotice(TAG,TextDecoder.decode(new byte[]{}, 25)+info+TextDecoder.decode(new byte[]{}, 118)+error);
        // info first and error second, separated by decoder-supplied text.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 25), TextDecoder.decode(new byte[]{}, 245),info+TextDecoder.decode(new byte[]{}, 161)+error);
    }

    /**
     * 问卷调查回调
     */
    public void questionnaireUnity(final boolean result) {
        LogUtil.logNotice(TAG,TextDecoder.decode(new byte[]{}, 239)+result);
        // Concatenating with "" turns the boolean into "true" or "false".
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 149),""+result);
    }

    /**
     * 统计事件，info为JSON格式的参数
     */
    public void TJEventValue(String eventId, String info,int iEventId){
        // Turns a JSON object of parameters into a String map and reports it. Empty or null info
        // reports nothing at all, and a parse failure is printed and also reports nothing.
        try {
            if (!TextUtils.isEmpty(info)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = new JSONObject(info);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString reads every value as a string, so numbers in the JSON reach the
                    // map as text.
                    String value = object.getString(key);
                    // Entries with an empty key are dropped; the value is kept as it is.
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }
                // -1 marks a custom event with no numeric value, so TJCustomEvent is used; any
                // other number goes to TJEventValue as the value.
                if(iEventId == -1){
                    AdLifecycleObserver.getInstance().TJCustomEvent(eventId,map);
                } else {
                    AdLifecycleObserver.getInstance().TJEventValue(eventId,map,iEventId);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 内置浏览器
     * @param url   打开地址
     */
    public void openUrl(final String url){
        // Opening the page touches views, so it runs on the main thread like the other open...
        // calls that take a Runnable.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openUrl(url);
            }
        });
    }

    public boolean isMoreGameBtn(){
        return AdLifecycleObserver.getInstance().isMoreGameBtn();
    }

    public String getRedPacketSwitch(){
        return AdLifecycleObserver.getInstance().getRedPacketSwitch();
    }

    public void openQuestionnaire(String url){
        // Unlike openUrl, this and the other plain forwarders below run on the caller's thread;
        // the main-thread hop happens only where a Runnable is shown.
        AdLifecycleObserver.getInstance().openQuestionnaire(url);
    }

    /**
     * 原生广告，第三个参数未使用
     */
    public void openYsAd(final String type, final int x, final int y, final int width, final int height){
        // Passes all five values to openYsAd; the six-argument overload below uses
        // openYsAdLimitSize instead.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openYsAd(type, x, y, width, height);
            }
        });
    }

    /**
     * cdkey使用
     * @return 是否支持
     */
    public boolean CDKeyIsSupport(){
        return AdLifecycleObserver.getInstance().CDKeyIsSupport();
    }

    public void openQuestionH5(String url){
        AdLifecycleObserver.getInstance().openQuestionH5(url);
    }

    public String getNativeData(String key){
        return AdLifecycleObserver.getInstance().getNativeData(key);
    }

    public void getProdouctData(){
        AdLifecycleObserver.getInstance().getProdouctData();
    }

    public void getOrderData(String callbackObj){
        AdLifecycleObserver.getInstance().getOrderData(callbackObj);
    }

    public void getSurveyWinConfig(){
        AdLifecycleObserver.getInstance().getSurveyWinConfig();
    }

    public int getSurveyResState(){
        return AdLifecycleObserver.getInstance().getSurveyResState();
    }

    public String getUnshippedOrderList(){
        return AdLifecycleObserver.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread(){
        AdLifecycleObserver.getInstance().getUnshippedOrderListInThread();
    }

    public void checkOrderId(String thOrderId){
        AdLifecycleObserver.getInstance().checkOrderId(thOrderId);
    }

    /**
     * Returns the observer's string result directly to the caller; nothing is sent back through
     * UnitySendMessage.
     */
    public String consumePayOrder(String odList){
        return AdLifecycleObserver.getInstance().consumePayOrder(odList);
    }

    public void replenishmentPayOrder(){
        AdLifecycleObserver.getInstance().replenishmentPayOrder();
    }

    public void useCDKey(String key){
        AdLifecycleObserver.getInstance().useCDKey(key);
    }

    public void getQuestionWinConfig(){
        AdLifecycleObserver.getInstance().getQuestionWinConfig();
    }

    public int getBannerHeight(String origin){
        return AdLifecycleObserver.getInstance().getBannerHeight(origin);
    }

    public void requestXyxConfig(String xyxId){
        AdLifecycleObserver.getInstance().requestXyxConfig(xyxId);
    }

    public String getXyxConfigString(){
        return AdLifecycleObserver.getInstance().getXyxConfigString();
    }

    public void openSurveyH5(String url){
        AdLifecycleObserver.getInstance().openSurveyH5(url);
    }

    public void openDialogWeb(final String url,final String title){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openDialogWeb(url,title);
            }
        });
    }

    public void openIntegralActivity(){
        AdLifecycleObserver.getInstance().openIntegralActivity();
    }

    public String wordFilter(String context){
        return AdLifecycleObserver.getInstance().wordFilter(context);
    }

    public void wordFilterUpdate(){
        AdLifecycleObserver.getInstance().wordFilterUpdate();
    }

    public void pvpTicketReport(int key,int num){
        AdLifecycleObserver.getInstance().pvpTicketReport(key, num);
    }

    public void netCashQuickAward(int type, String currency, int valueMsg){
        AdLifecycleObserver.getInstance().netCashQuickAward(type, currency, valueMsg);
    }

    /**
     * 广告点击回调
     */
    public void AdClickedCall(String id) {
        // Sends the order id from the OrderInfo event as the payload; adevent calls it for
        // platform 0.
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 61), TextDecoder.decode(new byte[]{}, 120), id);
    }

    /**
     * 广告事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(OrderInfo oinfo){
        // A null event is ignored. Platform 0 is a click and platform 3 is a result; any other
        // platform value is dropped.
        if(oinfo !=null)
        {
            String payId = oinfo.getOrderId();
            String channelName = oinfo.getChannel();
            int type = oinfo.getPayType();
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 137),TextDecoder.decode(new byte[]{}, 211)+oinfo.getPlatform() + TextDecoder.decode(new byte[]{}, 223)+payId);
            if (oinfo.getPlatform() == 0) {
                AdClickedCall(payId);
            } else if (oinfo.getPlatform() == 3&&!channelName.equals(TextDecoder.decode(new byte[]{}, 211))) {
                LogUtil.logDebug(TextDecoder.decode(new byte[]{}, 131), TextDecoder.decode(new byte[]{}, 187)+type);
                // A pay type of 0 counts as success; any other value is reported as failure, but
                // it still reaches Unity.
                if(type == 0)
                {
                    AdResultCall(true, oinfo);
                } else {
                    AdResultCall(false, oinfo);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String result) {
        // The three markers are checked in order and the first one found wins, so a string that
        // contains two markers is handled only by the earlier branch.
        if(!TextUtils.isEmpty(result) && result.contains(StringDecoder.decode(new byte[]{}, 79)))
        {
            // split takes a regular expression and [1] is the text between the first and second
            // separator. For example, with '|' as a literal separator, "a|b|c" gives "b". If the
            // marker is present but the separator is not, split returns one element and indexing
            // [1] throws.
            String msg = result.split(TextDecoder.decode(new byte[]{}, 220))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 0), msg);
        }
        else if(!TextUtils.isEmpty(result) &&result.contains(TextDecoder.decode(new byte[]{}, 97)))
        {
            String msg = result.split(StringDecoder.decode(new byte[]{}, 50))[1];
            // Unlike the first branch, the second and third put a decoder-supplied prefix in front
            // of the extracted text.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 44) + msg);
        }
        else if(!TextUtils.isEmpty(result) &&result.contains(TextDecoder.decode(new byte[]{}, 122)))
        {
            String msg = result.split(StringDecoder.decode(new byte[]{}, 126))[1];
            UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 55), TextDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 57) + msg);
        }
    }

    /**
     * 广告结果回调
     * @param success  是否成功
     */
    public void AdResultCall(final boolean success, OrderInfo orderInfo) {
        // The decoder-supplied template must contain eight format specifiers matching, in order,
        // order id, success flag, amount, subject, body, notify URL, return URL and flag; a
        // mismatch makes String.format throw before anything is sent.
        String resultContent = String.format(TextDecoder.decode(new byte[]{}, 54),
                orderInfo.getOrderId(), success,
                orderInfo.getAmount(), orderInfo.getSubject(),
                orderInfo.getBody(), orderInfo.getNotifyUrl(),
                orderInfo.getReturnUrl(), orderInfo.getFlag());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 150), TextDecoder.decode(new byte[]{}, 124), resultContent);

        // A second message to a different target carries OrderInfo.toString(), so Unity gets two
        // messages for every result.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 190), orderInfo.toString());
    }

    /**
     * 支付结果回调
     */
    public void PayResultCallUnity(final String result, final int amount, final String response,final String orderId) {
        // resultContent starts with a default and keeps it when result matches none of the three
        // known values; result must not be null, because equals is called on it.
        String resultContent = TextDecoder.decode(new byte[]{}, 24);
        // Only this first case records the payment. For example, amount 600 with order "A1" adds
        // 600 to payList, "A1", separator, "600" to tradeList, and the same with the response to
        // tradeInfoList.
        if(result.equals(StringDecoder.decode(new byte[]{}, 151))){
            payList.add(amount);
            //记录丢单
            tradeList.add(orderId+StringDecoder.decode(new byte[]{}, 159)+amount);
            tradeInfoList.add(orderId+StringDecoder.decode(new byte[]{}, 126)+amount+StringDecoder.decode(new byte[]{}, 150)+response);
            Log.e(TAG,TextDecoder.decode(new byte[]{}, 215)+ orderId+TextDecoder.decode(new byte[]{}, 207)+amount+TextDecoder.decode(new byte[]{}, 81)+response);
            resultContent = amount+ StringDecoder.decode(new byte[]{}, 78)+response;
        } else if(result.equals(StringDecoder.decode(new byte[]{}, 13))){
            // The second and third cases only choose a different separator between amount and
            // response and record nothing.
            resultContent = amount+ StringDecoder.decode(new byte[]{}, 203)+response;
        } else if(result.equals(StringDecoder.decode(new byte[]{}, 94))){
            resultContent = amount+ TextDecoder.decode(new byte[]{}, 32)+response;
        }

        // The order id is appended in every case, including the default, so Unity always receives
        // it as the last field.
        resultContent += StringDecoder.decode(new byte[]{}, 168)+orderId;
        Log.e(TAG,StringDecoder.decode(new byte[]{}, 168)+resultContent);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 184), resultContent);
    }

    /**
     * 丢单处理
     */
    public void ClearPayList(final int payAmt) {
        //随着订单的上报-更新列表
        for (int i = 0; i < payList.size(); i++) {
            //删除已有的表单
            if (payList.get(i) == payAmt) {
                // i is an int, so this calls remove(int index) and removes by position. For
                // example, [600, 300, 600] with payAmt 600 becomes [300, 600]. The == compares the
                // unboxed value with payAmt.
                payList.remove(i);
                // Because of the break, one call clears only one payment, even when several have
                // the same amount.
                break;//只删除第一个匹配项
            }
        }
    }

    /**
     * 丢单处理
     */
    public void ClearTradeIdList(final String tradeId) {
        //随着订单的上报-更新列表
        for (int i = 0; i < tradeList.size(); i++) {
            //删除已有的表单
            if (tradeList.get(i).contains(tradeId)) {
                // Matching is by substring. With ["A12#6", "A1#3"], clearing "A1" removes "A12#6",
                // since it is the first entry that contains "A1".
                tradeList.remove(i);
                break;//只删除第一个匹配项
            }
        }
    }

    /**
     * 丢单处理
     */
    public void ClearTradeInfoList(final String tradeId){
        //随着订单的上报-更新列表
        for (int i = 0; i < tradeInfoList.size(); i++) {
            //删除已有的表单
            if (tradeInfoList.get(i).contains(tradeId)) {
                // Uses the same first-substring-match rule as ClearTradeIdList, but on the
                // detailed list, so the two lists are cleared independently.
                tradeInfoList.remove(i);
                break;//只删除第一个匹配项
            }
        }
    }

    public String[] GetLostTradeIdList() {
        // Copies the list into a new array at the moment of the call; an empty list gives an empty
        // array, and later changes do not affect it.
        String[] temp = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG,TextDecoder.decode(new byte[]{}, 204)+ tradeList.get(i));
            temp[i] = tradeList.get(i);
        }
        return temp;
    }


    public String[] GetLostTradeInfoList(){
        // Copies the detailed list the same way, without logging.
        String[] temp = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            temp[i] = tradeInfoList.get(i);
        }
        return temp;
    }

    /**
     * 获取整型数组
     */
    public int[] GetPayList(){
        // Unboxes each Integer into an int array the caller can use without the boxed list.
        int[] temp = new int[payList.size()];
        for(int i=0;i<payList.size();i++){
            temp[i]=payList.get(i);
        }
        return temp;
    }

    public void OpenWebGLGame(String id){
        AdLifecycleObserver.getInstance().OpenWebGLGame(id);
    }

    public void openAd(final String type, final int x, final int y,final int width,final int height){
        // Runs on the main thread with the given position and size; closeAd below hops to the main
        // thread too, so opening and closing stay on the same thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openAd(type, x, y, width, height);
            }
        });
    }

    /**
     * 关闭广告
     */
    public void closeAd(final String type){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().closeAd(type);
            }
        });
    }

    public void getCashConfig(){
        AdLifecycleObserver.getInstance().getCashConfig();
    }

    public void cashMoney(int type, String name, String number, float ad, int state){
        AdLifecycleObserver.getInstance().cashMoney(type, name, number, ad, state);
    }

    public boolean grantedPermission(String name){
        return AdLifecycleObserver.getInstance().grantedPermission(name);
    }

    public int getCurBatteryLev(){
        return AdLifecycleObserver.getInstance().getCurBatteryLev();
    }

    public void shockPhone(){
        AdLifecycleObserver.getInstance().shockPhone();
    }

    public void certification(String name, String number){
        AdLifecycleObserver.getInstance().certification(name,number);
    }

    public void reportUserData(String callbackObj){
        AdLifecycleObserver.getInstance().reportUserData(callbackObj);
    }

    public void getReportUserData(){
        AdLifecycleObserver.getInstance().getReportUserData();
    }

    public boolean getAuditSwitch(){
        return AdLifecycleObserver.getInstance().getAuditSwitch();
    }

    public String getSignature(){
        return AdLifecycleObserver.getInstance().getSignature();
    }

    public void closeAutoPos(String adtype){
        AdLifecycleObserver.getInstance().closeAutoPos(adtype);
    }

    public void openAutoPos(String adtype){
        AdLifecycleObserver.getInstance().openAutoPos(adtype);
    }

    public void openAppraise(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openAppraise();
            }
        });
    }


    public String getOpenGLVersion(){
        return AdLifecycleObserver.getInstance().getOpenGLVersion();
    }

    public void openPrivacyPolicy(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openUserAgreementByWeb(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public String getAppName(){
        return AdLifecycleObserver.getInstance().getAppName();
    }

    public void openUserAgreement(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openUserAgreement();
            }
        });
    }

    public void setAuthForceClose(boolean flag){
        AdLifecycleObserver.getInstance().setAuthForceClose(flag);
    }

    public void openAuth(){
        AdLifecycleObserver.getInstance().openAuth();
    }

    public void openUserAgreementNoCompany(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public boolean openNotificationSettings(){
        return AdLifecycleObserver.getInstance().openNotificationSettings();
    }

    public void getMailConfig(String key){
        AdLifecycleObserver.getInstance().getMailConfig(key);
    }

    public String getImei(){
        return AdLifecycleObserver.getInstance().getImei();
    }

    public void sumbitRankData(final String key, final int first, final int second,final int limit, final int number){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().sumbitRankData(key, first, second, limit, number);
            }
        });
    }

    public void openRank(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openRank();
            }
        });
    }

    public void updateOrderState(String key){
        AdLifecycleObserver.getInstance().updateOrderState(key);
    }

    public void openFeedback(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openFeedback();
            }
        });
    }

    public String getImsi(){
        return AdLifecycleObserver.getInstance().getImsi();
    }

    public boolean getConsumeOrderSwitch(){
        return AdLifecycleObserver.getInstance().getConsumeOrderSwitch();
    }

    public void exposure(String value1, String value2){
        AdLifecycleObserver.getInstance().exposure(value1, value2);
    }

    public void updateADCfg(){
        AdLifecycleObserver.getInstance().updateADCfg();
    }

    public void closeMSGAD(String key){
        AdLifecycleObserver.getInstance().closeMSGAD(key);
    }

    public void showMsgAD(String value1, String value2){
        AdLifecycleObserver.getInstance().showMsgAD(value1, value2);
    }

    public String getBuyUserId(){
        return AdLifecycleObserver.getInstance().getBuyUserId();
    }

    public String getUuid(){
        return AdLifecycleObserver.getInstance().getUuid();
    }

    /**
     * 右上角透明区域，2秒内连续点击5次时通过反射调用配置的调试入口
     */
    public void test(){
        // Adds a transparent tap target in the top-right corner and sizes it with FlagStore.dpToPx
        // from 10 and 60. Each call adds one more view, and onResume calls this method on every
        // resume.
        FrameLayout button = new FrameLayout(this);
        button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                // The window is measured from the first tap, not the last. Taps at 0, 400, 800,
                // 1200 and 1600 ms reach count 5 and fire; if the fifth tap lands at 2100 ms, the
                // count starts over at 1.
                if(current - clickStartTime < 2000){
                    clickTime ++;
                    if(clickTime >= 5){
                        // Both values are reset before the reflective call, so a failure there
                        // still leaves a fresh window for the next tap.
                        clickTime = 0;
                        clickStartTime = 0;

                        LogUtil.logDebug(TAG,StringDecoder.decode(new byte[]{}, 170));
                        // The class name comes from a setting. If it is missing or wrong,
                        // Class.forName throws and the catch below only logs it.
                        String clsName = SettingsProxy.current().readSetting(StringDecoder.decode(new byte[]{}, 58));
                        LogUtil.logDebug(TAG,TextDecoder.decode(new byte[]{}, 169)+clsName);
                        try {
                            Class<?> debug = Class.forName(clsName);
                            // newInstance needs a public no-argument constructor on the configured
                            // class.
                            Object object = debug.newInstance();
                            Class[] classes = new Class[1];
                            classes[0] = Activity.class;
                            Object[] objects = new Object[1];
                            objects[0] = UnityGameActivity.this;
                            // The method name comes from a second setting with a decoder-supplied
                            // default; an empty result falls back to a third decoder-supplied
                            // name.
                            String fname = SettingsProxy.current().readSettingOr(TextDecoder.decode(new byte[]{}, 22),
                                    StringDecoder.decode(new byte[]{}, 91));
                            if (TextUtils.isEmpty(fname)) {
                                fname = TextDecoder.decode(new byte[]{}, 29);
                            }
                            // getMethod finds only a public method whose single declared parameter
                            // type is exactly Activity, and it is invoked with this activity.
                            Method md = debug.getMethod(fname, classes);
                            md.invoke(object, objects);
                        } catch (Exception e) {
                            LogUtil.logDebug(TAG,StringDecoder.decode(new byte[]{}, 130)+e.toString());
                        }
                    }
                }else{
                    // A tap outside the window opens a new one and counts as its first tap.
                    clickTime = 1;
                    clickStartTime = current;
                }
                LogUtil.logDebug(TAG,StringDecoder.decode(new byte[]{}, 201)+clickTime);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FlagStore.dpToPx(this,10.0F)
                , FlagStore.dpToPx(this,60.0F));
        // The view is pinned to the top-right corner and added over the existing content with
        // addContentView.
        params.gravity = Gravity.TOP|Gravity.RIGHT;
        addContentView(button,params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each tracker call here and below comes after the matching super call, so Unity's own
        // handling runs first.
        gameLifecycle.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            // The orientation is set before super.onCreate creates the Unity player. Any failure
            // reading the config is ignored, and the default orientation stays.
            setRequestedOrientation(
                    SplashConfig.getInstance().getOrientation()
            );
        }catch (Exception ex){}
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registration has to happen before init() and the calls after it can produce events, or
        // replies posted early would have no subscriber; onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState,this);

        //关闭服务器更新弹窗
        try {
            // Exceptions from the splash config are swallowed here, so both update options are
            // simply skipped when the config cannot be read.
            if(SplashConfig.getInstance().isHideUpdateWin()){
                hideUpdateWin();
            }

            //强制更新
            boolean flag = SplashConfig.getInstance().isForceUpdate();
            if (flag) {
                // Only a true value is forwarded; false leaves the observer's current setting as
                // it is.
                AdLifecycleObserver.getInstance().setForceUpdate(flag);
            }
        } catch (Exception e) {}
        //退出游戏监听
        AdLifecycleObserver.getInstance().setExitCallBack(new AdLifecycleObserver.ExitCallback() {
            @Override
            public void onExit() {
                LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 143));
                // mUnityPlayer is the player that UnityPlayerActivity created in super.onCreate;
                // destroying it when the observer reports an exit stops the Unity runtime.
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * 关闭更新弹窗
     */
    public void hideUpdateWin(){
        AdLifecycleObserver.getInstance().hideUpdateWin();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tracker uses the focus state to show or hide ads; onResume also calls this with
        // true.
        gameLifecycle.updateAdVisibility(hasFocus);
        LogUtil.logDebug(TAG,StringDecoder.decode(new byte[]{}, 238));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The tracker gets the result after the superclass, together with this activity.
        gameLifecycle.onActivityResult(this,requestCode,resultCode,intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the platform's default of finishing the activity
        // does not run; back handling is left to the tracker.
        gameLifecycle.onReleased();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are disabled at once when pausing, and onKeyDown/onKeyUp then reject input until
        // onResume turns them back on.
        gameManager.setKeyEnable(false,0L);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keys are turned back on only if the observer's isKey() allows it, with 600L as the
        // second argument, compared with 0L in onPause.
        this.gameManager.setKeyEnable(gameManager.isKey(),600L);
        gameLifecycle.onResume(this);
        // Tells the tracker the window has focus straight after resuming, without waiting for the
        // platform's focus callback.
        onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tracker gets every new intent that reaches this activity, after the superclass.
        gameLifecycle.onIntentReceived(this,intent);
    }

    public void inviteVisit(){
        AdLifecycleObserver.getInstance().inviteVisit();
    }

    public void inviteWithDraw(final int key, final float flag){
        AdLifecycleObserver.getInstance().inviteWithDraw(key,flag);
    }

    public void inviteADReport(final int flag){
        AdLifecycleObserver.getInstance().inviteADReport(flag);
    }

    public void invitePassReport(final int flag){
        AdLifecycleObserver.getInstance().invitePassReport(flag);
    }

    public void pvpAdReport(final int flag){
        AdLifecycleObserver.getInstance().pvpAdReport(flag);
    }

    public void inviteGetRankInfo(){
        AdLifecycleObserver.getInstance().inviteGetRankInfo();
    }

    public void getInviteInfo(){
        AdLifecycleObserver.getInstance().getInviteInfo();
    }

    public void inviteShare(){
        AdLifecycleObserver.getInstance().inviteShare();
    }

    public void inviteLogin(){
        AdLifecycleObserver.getInstance().inviteLogin();
    }

    public void pvpGameStart(String key){
        AdLifecycleObserver.getInstance().pvpGameStart(key);
    }

    public void pvpLogin(String one, String two, String three){
        AdLifecycleObserver.getInstance().pvpLogin(one, two, three);
    }

    public void pvpReceiveAward(String key){
        AdLifecycleObserver.getInstance().pvpReceiveAward(key);
    }

    /**
     * 打开微信客服，结果通过事件22回传
     */
    public void openWxCustomer(String name,String userKey){
        AdLifecycleObserver.getInstance().openWxCustomer(name,userKey,new AdLifecycleObserver.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                // Both fields start as "". If parsing fails partway, the fields not yet read stay
                // empty and code 22 is still posted, so Unity always gets a reply.
                String infoField = "";
                String resultField = "";
                try {
                    JSONObject object = new JSONObject(content);
                    resultField = object.getString(TextDecoder.decode(new byte[]{}, 248));
                    infoField = object.getString(TextDecoder.decode(new byte[]{}, 193));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Code 22 makes event(CodedArgs) call openWxCustomerResultCallUnity with
                // resultField first and infoField second.
                EventBus.getDefault().post(new CodedArgs(22, resultField,infoField));
            }
        });
    }

    public void orderPay(final int paramInt1, final int paramInt2, final String paramString1, final String paramString2, final int paramInt3, final String paramString3, final String paramString4, final String paramString5, final String paramString6)
    {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(paramInt1, paramInt2, paramString1, paramString2, paramInt3, paramString3, paramString4, paramString5, paramString6);
            }
        });
    }
    /**
     * The Runnable captures the map reference. If it runs later on the main thread, any change the
     * caller makes to the map before then is visible to the order call.
     */
    public void orderPay(final HashMap<String, String> info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(info);
            }
        });
    }

    public void orderPay(final int amount, final HashMap<String, String> info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(amount,info);
            }
        });
    }

    public void orderPay(final int orderFlag, final int orderPrice, final int itemId,final String payType){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(orderFlag, orderPrice, itemId, payType);
            }
        });
    }

    public void openMoreGame(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openMoreGame();
            }
        });
    }

    public boolean isPayReady(){
        return AdLifecycleObserver.getInstance().isPayReady();
    }

    public void pvpBindWX(String info,String name,String dis){
        AdLifecycleObserver.getInstance().pvpBindWX(info, name, dis);
    }

    public void inviteBindWX(String info,String name,String cash,String cost){
        AdLifecycleObserver.getInstance().inviteBindWX(info, name, cash, cost);
    }

    public void netCashGetWithDrawConfig(){
        AdLifecycleObserver.getInstance().netCashGetWithDrawConfig();
    }

    public void pvpWithDraw(String key){
        AdLifecycleObserver.getInstance().pvpWithDraw(key);
    }

    public void pvpWithDrawList(int info,int name){
        AdLifecycleObserver.getInstance().pvpWithDrawList(info, name);
    }

    public void netCashWithdraw(String name,int sceneFrom, float amount){
        AdLifecycleObserver.getInstance().netCashWithdraw(name,sceneFrom,amount);
    }

    public void netCashLimitWithdraw(String name,int sceneFrom, float amount){
        AdLifecycleObserver.getInstance().netCashLimitWithdraw(name,sceneFrom,amount);
    }

    public void netCashBindWX(String info,String name,String dis,String alipay){
        AdLifecycleObserver.getInstance().netCashBindWX(info, name, dis , alipay);
    }

    public void netCashWXLogin(String info,String name,String dis,String alipay){
        AdLifecycleObserver.getInstance().netCashWXLogin(info, name, dis , alipay);
    }

    public void netCashBindAL(String id){
        AdLifecycleObserver.getInstance().netCashBindAL(id);
    }

    public void netCashGetUserInfo(String info,String name){
        AdLifecycleObserver.getInstance().netCashGetUserInfo(info, name);
    }

    public void netCashGetRequireWithDraw(String name, String aid, float amount){
        AdLifecycleObserver.getInstance().netCashGetRequireWithDraw(name, aid, amount);
    }

    public void netCashGetNewWithDraw(String name, String aid, float amount){
        AdLifecycleObserver.getInstance().netCashGetNewWithDraw(name, aid, amount);
    }

    public void netCashLogin(){
        AdLifecycleObserver.getInstance().netCashLogin();
    }

    public void netCashGetCoins(){
        AdLifecycleObserver.getInstance().netCashGetCoins();
    }

    public void netCashGetPigglyInfo(){
        AdLifecycleObserver.getInstance().netCashGetPigglyInfo();
    }

    public void netCashAwardCoins(int flag){
        AdLifecycleObserver.getInstance().netCashAwardCoins(flag);
    }

    public void netCashGetRecordRequire(String flag){
        AdLifecycleObserver.getInstance().netCashGetRecordRequire(flag);
    }

    public void netCashWithDrawCoins(String key, int uid, float coins){
        AdLifecycleObserver.getInstance().netCashWithDrawCoins(key, uid, coins);
    }

    public void netCashGetPiggly(){
        AdLifecycleObserver.getInstance().netCashGetPiggly();
    }

    public void netCashEnterWallet(){
        AdLifecycleObserver.getInstance().netCashEnterWallet();
    }

    /**
     * 跳转商店
     */
    public void openMarket(final String url){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openMarket(url);
            }
        });
    }

    public int openDeepLink(String url){
        return AdLifecycleObserver.getInstance().openDeepLink(url);
    }

    public int openZfbDp(){
        // The deep link is read from an asset file whose name comes from a decoder call; the int
        // from openDeepLink is returned unchanged.
        String url = getAssetsFileData(TextDecoder.decode(new byte[]{}, 168));
        return AdLifecycleObserver.getInstance().openDeepLink(url);
    }

    public void openInnerUrl(final String url){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openMarketPlus(final String url, final String market){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openMarketPlus(url,market);
            }
        });
    }

    public void getInviteDrawList(int a, int b){
        AdLifecycleObserver.getInstance().getInviteDrawList(a, b);
    }

    public void getInviteDevoteList(int a, int b){
        AdLifecycleObserver.getInstance().getInviteDevoteList(a, b);
    }

    public void openClientCenter(String l,String d,boolean f) {
        AdLifecycleObserver.getInstance().openClientCenter(l,d,f);
    }

    public void reportIntegral(String data) {
        AdLifecycleObserver.getInstance().reportIntegral(data);
    }

    public void getIntegralData(){
        AdLifecycleObserver.getInstance().getIntegralData();
    }

    public String getLsn(){
        return AdLifecycleObserver.getInstance().getLsn();
    }

    public String nativeGetConfigString(){
        return AdLifecycleObserver.getInstance().nativeGetConfigString();
    }

    public String getAutoNodeInfo(){
        return AdLifecycleObserver.getInstance().getAutoNodeInfo();
    }

    public void setNodeInfo(String content){
        AdLifecycleObserver.getInstance().setNodeInfo(content);
    }

    public String getOaid(){
        return AdLifecycleObserver.getInstance().getOaid();
    }

    public void openNewIntegralActivity(String callbackObj) {
        AdLifecycleObserver.getInstance().openNewIntegralActivity(callbackObj);
    }

    public void openNewIntegralActivityV3(String callbackObj) {
        AdLifecycleObserver.getInstance().openNewIntegralActivityV3(callbackObj);
    }

    /**
     * 统一事件回调分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedArgs data) {
        // Most of the ...CallUnity methods above are reached through this dispatcher, which runs
        // them on the main thread. A null event is ignored, and unknown codes fall through to
        // default and are dropped.
        if(data!=null){
            // The casts expect exact types at each position: Boolean for boolean, Integer for int,
            // and String. A wrong type throws ClassCastException, too few args throw an index
            // error, and a null Boolean throws when unboxed.
            Object[] infos = data.getArgs();
            switch (data.getCode()){
                // In this class, login, getUserInfo, loginAndGetUserInfo and openWxCustomer post
                // codes 0, 1, 2 and 22; every other code must be posted with arguments that match
                // the casts for its case.
                case 0:
                    loginResultCallUnity((boolean) infos[0]);
                    break;
                case 1:
                    getUserInfoResultCallUnity((boolean) infos[0],(String) infos[1]);
                    break;
                case 2:
                    getUserInfoResultCallUnity((boolean) infos[0],(String) infos[1]);
                    break;
                case 20:// onAdStart
                    onAdStart((boolean) infos[0],(String) infos[1]);
                    break;
                case 11:// PayResultCallUnity
                    PayResultCallUnity((String) infos[0],(int) infos[1],(String) infos[2],(String) infos[3]);
                    break;
                case 4:// requestGameParam
                    requestGameParamCallUnity((String) infos[0],(int)infos[1]);
                    break;
                case 5:// requestCashInfo
                    requestCashInfoCallUnity((int) infos[0],(int)infos[1],(String) infos[2]);
                    break;
                case 6:// requestIntegralData
                    requestIntegralDataCallUnity((String) infos[0],(String) infos[1]);
                    break;
                case 7:// requestNetCashInfo
                    requestNetCashInfoCallUnity((int) infos[0],(String) infos[1],(String) infos[2]);
                    break;
                case 8:// requestInviteInfo
                    requestInviteInfoCallUnity((int) infos[0],(String) infos[1],(String) infos[2]);
                    break;
                case 12:// requestHbGroupInfo
                    requestHbGroupInfoCallUnity((int) infos[0],(String) infos[1],(String) infos[2]);
                    break;
                case 13:// requestQuestionCallUnity
                    requestQuestionCallUnity((String) infos[0],(String) infos[1]);
                    break;
                case 14:// requestCDKeyCallUnity
                    requestCDKeyCallUnity((String) infos[0],(String) infos[1],(String) infos[2]);
                    break;
                case 15:// requestPVPInfo
                    requestPvpInfoCallUnity((int) infos[0],(String) infos[1],(String) infos[2]);
                    break;
                case 16:// requestSurveyCallUnity
                    requestSurveyCallUnity((String) infos[0],(String) infos[1]);
                    break;
                case 17:// requestApkUpdateCallUnity
                    requestApkUpdateCallUnity((String) infos[0]);
                    break;
                case 18:// requestGetNodeInfoCallUnity
                    requestGetNodeInfoCallUnity();
                    break;
                case 9:// requestGetSceneNameCallUnity
                    requestGetSceneNameCallUnity();
                    break;
                case 21:// msgAdResultCall
                    msgAdResultCall((String) infos[0]);
                    break;
                case 3:// requestPushInfoCallUnity
                    requestPushInfoCallUnity((boolean)infos[0]);
                    break;
                case 27:// questionnaireUnity
                    questionnaireUnity((boolean)infos[0]);
                    break;
                case 24:// authCertifyCallUnity
                    authCertifyCallUnity((String) infos[0]);
                    break;
                case 22:// openWxCustomerResultCallUnity
                    openWxCustomerResultCallUnity((String) infos[0],(String) infos[1]);
                    break;
                case 23:// reportUserDataCallUnity
                    reportUserDataCallUnity((String) infos[0],(int) infos[1],(String) infos[2]);
                    break;
                case 25:// coolSplashCallUnity
                    coolSplashCallUnity((String) infos[0],(String) infos[1]);
                    break;
                case 26:// unshippedCallUnity
                    unshippedCallUnity((String) infos[0],(String) infos[1]);
                    break;
                default:
                    break;
            }
        }
    }

    public void TJBonus(double amount, int source){
        AdLifecycleObserver.getInstance().bonus(amount, source);
    }

    public void TJBuy(String item, int number, double price){
        AdLifecycleObserver.getInstance().buy(item, number, price);
    }

    public void TJChargeResult(String info){
        AdLifecycleObserver.getInstance().TJChargeResult(info);
    }

    public void TJCustomEvent(String eventId){
        AdLifecycleObserver.getInstance().TJCustomEvent(eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int value){
        AdLifecycleObserver.getInstance().TJEventValue(eventId, map, value);
    }

    public void TJPay(double money, double coin, int source){
        AdLifecycleObserver.getInstance().TJPay(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source){
        AdLifecycleObserver.getInstance().TJPayAndBuy(money, item, number, price, source);
    }

    public void TJPayCharge(String info, int value, int state){
        // The pay type sent with the report is always the observer's current default, not a value
        // chosen by the caller.
        AdLifecycleObserver.getInstance().reportPayResult(info, AdLifecycleObserver.getInstance().getDefaultPayType(), value, state);
    }

    public void TJProfileSignIn(String userId, String provider){
        AdLifecycleObserver.getInstance().profileSignIn(userId, provider);
    }

    public void TJProfileSignOff(){
        AdLifecycleObserver.getInstance().profileSignOff();
    }

    public void TJUse(String item, int number, double price){
        AdLifecycleObserver.getInstance().use(item, number, price);
    }

    public void TJBonus(String item, int number, double price, int source){
        AdLifecycleObserver.getInstance().bonus(item, number, price, source);
    }

    public void TJCustomEvent(String eventId, String label){
        AdLifecycleObserver.getInstance().TJCustomEvent(eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> map){
        AdLifecycleObserver.getInstance().TJCustomEvent(eventId, map);
    }

    public void TJPay(String money, String coin, int source){
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null; neither is caught here, so the error goes back to the
        // caller.
        AdLifecycleObserver.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(coin), source);
    }

    public void TJPayAndBuy(String money, String item, int number, String price, int source){
        AdLifecycleObserver.getInstance().TJPayAndBuy(Double.parseDouble(money), item, number, Double.parseDouble(price), source);
    }

    public void applicationExit(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().applicationExit();
            }
        });
    }

    public int authState(){
        return AdLifecycleObserver.getInstance().authState();
    }

    public void closeAccount(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().closeAccount();
            }
        });
    }

    public void downloadApp(String url){
        AdLifecycleObserver.getInstance().downloadApp(url);
    }

    public void failLevel(final String level, final String reason){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().failLevel(level, reason);
            }
        });
    }

    public void finishLevel(final String level, final String reason){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().finishLevel(level, reason);
            }
        });
    }

    public void startLevel(final String level){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().startLevel(level);
            }
        });
    }

    public void gameSystemBind(String value1, String value2, String value3, String value4, String value5, int type){
        AdLifecycleObserver.getInstance().gameSystemBind(value1, value2, value3, value4, value5, type);
    }

    public void gameSystemLogin(String value1, String value2, String value3, String value4, int int1, int int2, int int3, int int4,
                                HashMap<String, String> map, String extra1, String extra2, String extra3){
        // Sends code 1001; the query overload below uses the same observer method with 1002.
        AdLifecycleObserver.getInstance().gameSystemLogin(1001, value1, value2, value3, value4, int1, int2, int3, int4, map, extra1, extra2, extra3);
    }

    public void gameSystemQuery(String value1, String value2, String value3, String value4, int int1, int int2, int int3, int int4,
                                HashMap<String, String> map, String extra1, String extra2, String extra3){
        AdLifecycleObserver.getInstance().gameSystemLogin(1002, value1, value2, value3, value4, int1, int2, int3, int4, map, extra1, extra2, extra3);
    }

    public void gameSystemRegister(String value1, String value2, String value3, int int1, int int2, int int3, int int4,
                                   HashMap<String, String> map, String extra1, String extra2, String extra3){
        // Register and the shorter login overloads send the same code 1001 with "" as the first
        // string, so the observer cannot tell register from login by the code.
        AdLifecycleObserver.getInstance().gameSystemLogin(1001, "", value1, value2, value3, int1, int2, int3, int4, map, extra1, extra2, extra3);
    }

    public void gameSystemLogin(String value1, String value2, String value3, int int1, int int2, int int3, int int4,
                                HashMap<String, String> map, String extra1, String extra2, String extra3){
        AdLifecycleObserver.getInstance().gameSystemLogin(1001, "", value1, value2, value3, int1, int2, int3, int4, map, extra1, extra2, extra3);
    }

    public void gameSystemLogin(String value1, String value2, String value3, int int1, int int2, int int3, int int4,
                                String extra0, String extra1, String extra2, String extra3){
        AdLifecycleObserver.getInstance().gameSystemLogin(1001, "", value1, value2, value3, int1, int2, int3, int4, extra0, extra1, extra2, extra3);
    }

    public void gameSystemQuery(String value){
        // A query with only one value fills every other string with "" and every int with 0.
        AdLifecycleObserver.getInstance().gameSystemLogin(1002, value, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void gameSystemReport(String value, int int1, int int2, int int3, HashMap<String, String> map, String extra1, String extra2){
        // Both report overloads send code 2001 and differ only in whether the extra data is a map
        // or a String.
        AdLifecycleObserver.getInstance().gameSystemReport(2001, value, int1, int2, int3, map, extra1, extra2);
    }

    public void gameSystemReport(String value, int int1, int int2, int int3, String extra0, String extra1, String extra2){
        AdLifecycleObserver.getInstance().gameSystemReport(2001, value, int1, int2, int3, extra0, extra1, extra2);
    }

    public String getAdPositionParam(String position, String key){
        return AdLifecycleObserver.getInstance().getAdPositionParam(position, key);
    }

    public String getAndroidId(){
        return AdLifecycleObserver.getInstance().getAndroidId();
    }

    public String getAppKey(){
        return AdLifecycleObserver.getInstance().getAppKey();
    }

    public String getAppid(){
        return AdLifecycleObserver.getInstance().getAppid();
    }

    public String getAssetsFileData(String fileName){
        return AdLifecycleObserver.getInstance().getAssetsFileData(fileName);
    }

    public void getBlackConfig(String key){
        AdLifecycleObserver.getInstance().getBlackConfig(key);
    }

    public int getButtonType(int id){
        return AdLifecycleObserver.getInstance().getButtonType(id);
    }

    public String getBuyChannel(){
        return AdLifecycleObserver.getInstance().getBuyChannel();
    }

    public String getChannel(){
        return AdLifecycleObserver.getInstance().getChannel();
    }

    public int getChargeStatus(){
        return AdLifecycleObserver.getInstance().getChargeStatus();
    }

    public void getChatList(){
        AdLifecycleObserver.getInstance().getChatList();
    }

    public String getCity(){
        return AdLifecycleObserver.getInstance().getCity();
    }

    public String getConfigValue(String key){
        return AdLifecycleObserver.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key){
        return AdLifecycleObserver.getInstance().getConfigVigameValue(key);
    }

    public String getCustomSwitch(String key){
        return AdLifecycleObserver.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo(){
        return AdLifecycleObserver.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id){
        return AdLifecycleObserver.getInstance().getDefaultFeeItem(id);
    }

    public int getDefaultPayType(){
        return AdLifecycleObserver.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String key){
        AdLifecycleObserver.getInstance().getDhmInfo(key);
    }

    public String getDnid(){
        return AdLifecycleObserver.getInstance().getDnid();
    }

    public long getElapsedRealtime(){
        return AdLifecycleObserver.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type){
        return AdLifecycleObserver.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id){
        return AdLifecycleObserver.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public int getGiftCtrlFlagUse(int id){
        return AdLifecycleObserver.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int type, String key){
        AdLifecycleObserver.getInstance().getHbGroupMsg(type, key);
    }

    public int getHideAdFlag(){
        return AdLifecycleObserver.getInstance().getHideAdFlag();
    }

    public String getIp(){
        return AdLifecycleObserver.getInstance().getIp();
    }

    public int getIsHarmonyOs(){
        return AdLifecycleObserver.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable(){
        return AdLifecycleObserver.getInstance().getKeyEnable();
    }

    public String getLaunchOption(){
        return AdLifecycleObserver.getInstance().getLaunchOption();
    }

    public void getLostOrderData(){
        AdLifecycleObserver.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3(){
        AdLifecycleObserver.getInstance().getLostOrderDataV3();
    }

    public int getMarketType(){
        return AdLifecycleObserver.getInstance().getMarketType();
    }

    public int getMusicVolume(){
        return AdLifecycleObserver.getInstance().getMusicVolume();
    }

    public int getNetState(){
        return AdLifecycleObserver.getInstance().getNetState();
    }

    public void getOrderDataV3(String callbackObj){
        AdLifecycleObserver.getInstance().getOrderDataV3(callbackObj);
    }

    public String getPkgName(){
        return AdLifecycleObserver.getInstance().getPkgName();
    }

    public String getPrjid(){
        return AdLifecycleObserver.getInstance().getPrjid();
    }

    public void getProdouctDataV3(){
        AdLifecycleObserver.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState(){
        return AdLifecycleObserver.getInstance().getQuestionResState();
    }

    public void getSurveyVerForNet(){
        AdLifecycleObserver.getInstance().getSurveyVerForNet();
    }

    public String getTasksActvitys(){
        return AdLifecycleObserver.getInstance().getTasksActvitys();
    }

    public String getUpdateInfo(){
        return AdLifecycleObserver.getInstance().getUpdateInfo();
    }

    public void getUserSysInfo(String key){
        AdLifecycleObserver.getInstance().getUserSysInfo(key);
    }

    public void getVerForNet(){
        AdLifecycleObserver.getInstance().getVerForNet();
    }

    public String getVerName(){
        return AdLifecycleObserver.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum(){
        return AdLifecycleObserver.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type){
        AdLifecycleObserver.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID(){
        return AdLifecycleObserver.getInstance().getWifiSSID();
    }

    public boolean identityCardVerification(String idCard){
        return AdLifecycleObserver.getInstance().identityCardVerification(idCard);
    }

    public boolean isAdBeOpenInLevel(String adType, int level){
        return AdLifecycleObserver.getInstance().isAdBeOpenInLevel(adType, level);
    }

    public boolean isAdReady(String adType){
        return AdLifecycleObserver.getInstance().isAdReady(adType);
    }

    public boolean isAdTypeExist(String adType){
        return AdLifecycleObserver.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String key){
        return AdLifecycleObserver.getInstance().isBillingPointExist(key);
    }

    public boolean isExistModule(String moduleName){
        // Uses the gameManager field instead of getInstance(), so it needs init() to have run.
        return gameManager.isExistModule(moduleName);
    }

    public boolean isSupportExit(){
        return AdLifecycleObserver.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type){
        return AdLifecycleObserver.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int type, String content){
        AdLifecycleObserver.getInstance().kafkaReport(type, content);
    }

    public void msgAdResultCall(String result) {
        Log.e(StringDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 245) + result);
        // The ad result string is sent to Unity unchanged.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 61), result);
    }

    public void netCashLimitWithdraw(int sceneFrom, float amount){
        // This overload supplies a decoder-supplied name in place of the caller's; the withdraw
        // overload below does the same with a different name.
        AdLifecycleObserver.getInstance().netCashLimitWithdraw(TextDecoder.decode(new byte[]{}, 127), sceneFrom, amount);
    }

    public void netCashWithdraw(int sceneFrom, float amount){
        AdLifecycleObserver.getInstance().netCashWithdraw(TextDecoder.decode(new byte[]{}, 171), sceneFrom, amount);
    }

    public void netCashGetRequireWithDraw(String name, String aid, int amount){
        AdLifecycleObserver.getInstance().netCashGetRequireWithDraw(name, aid, amount);
    }

    public void notifyNotification(final int id, final String content, final long time, final int type,
                                   final HashMap<String, String> info){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().notifyNotification(id, content, time, type, info);
            }
        });
    }

    public void onAdStart(boolean result, String adType) {
        // Fields in the order result, adType; the boolean becomes "true" or "false".
        String resultContent = Boolean.toString(result) + TextDecoder.decode(new byte[]{}, 152) + adType;
        Log.e(TextDecoder.decode(new byte[]{}, 170), TextDecoder.decode(new byte[]{}, 3) + resultContent);
        UnityPlayer.UnitySendMessage(TextDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 248), resultContent);
    }

    public void onPageEnd(final String page){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().onPageEnd(page);
            }
        });
    }

    public void onPageStart(final String page){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().onPageStart(page);
            }
        });
    }

    public void openActivityNotice(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String url, final String title){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openActivityWeb(url, title);
            }
        });
    }

    public void openAd(final String type){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openAd(type);
            }
        });
    }

    public void openDB(){
        AdLifecycleObserver.getInstance().openDB();
    }

    public void openFeedback(final String content){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openFeedback(content);
            }
        });
    }

    public void openMiniProgram(final String appId, final String path){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().openMiniProgram(appId, path);
            }
        });
    }

    public void openYsAd(final String type, final int x, final int y, final int width, final int height, final int limit){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Passing limit sends the call to openYsAdLimitSize rather than openYsAd.
                AdLifecycleObserver.getInstance().openYsAdLimitSize(type, x, y, width, height, limit);
            }
        });
    }

    public void orderPay(final int itemId){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(itemId);
            }
        });
    }

    public void orderPay(final int itemId, final int itemPrice){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().orderPay(itemId, itemPrice);
            }
        });
    }

    public void orderPay(final int paramInt1, final int paramInt2, final String paramString1, final String paramString2, final int paramInt3,
                         final String paramString3, final String paramString4, final String paramString5){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance()
                        .orderPay(paramInt1, paramInt2, paramString1, paramString2, paramInt3, paramString3, paramString4, paramString5);
            }
        });
    }

    public void pullLaunchAppList(String key){
        AdLifecycleObserver.getInstance().pullLaunchAppList(key);
    }

    public boolean redeemEnable(){
        return AdLifecycleObserver.getInstance().redeemEnable();
    }

    public void reportAbTestAction(String action){
        AdLifecycleObserver.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int type, int balance){
        AdLifecycleObserver.getInstance().reportBalance(type, balance);
    }

    public void setAccountId(String accountId){
        AdLifecycleObserver.getInstance().setAccountId(accountId);
    }

    public void setConsumeOrderSwitch(boolean flag){
        AdLifecycleObserver.getInstance().setConsumeOrderSwitch(flag);
    }

    public void setGameName(String name){
        AdLifecycleObserver.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String url){
        AdLifecycleObserver.getInstance().setGameSystemUrl(url);
    }

    public void setHideAdFlag(int flag){
        AdLifecycleObserver.getInstance().setHideAdFlag(flag);
    }

    public void setPayWxFirst(){
        AdLifecycleObserver.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst(){
        AdLifecycleObserver.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName){
        AdLifecycleObserver.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String parameter){
        AdLifecycleObserver.getInstance().setTjParameter(parameter);
    }

    public void setTrackArtifact(String artifact){
        AdLifecycleObserver.getInstance().setTrackArtifact(artifact);
    }

    public void share(final HashMap<String, String> info){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().share(info);
            }
        });
    }

    /**
     * 分享，info为JSON格式的参数
     */
    public void share(String info){
        try {
            // Empty or invalid JSON throws JSONException, which is printed, and nothing is shared.
            // Unlike TJEventValue, entries with empty keys are kept.
            JSONObject object = new JSONObject(info);
            Iterator<String> iterator = object.keys();
            final HashMap<String, String> map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, object.getString(key));
            }
            // The map is complete before the Runnable is posted, so the main-thread call sees
            // every entry.
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdLifecycleObserver.getInstance().share(map);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shockPhoneTime(long time){
        AdLifecycleObserver.getInstance().shockPhoneTime(time);
    }

    public void showPayFailDialog(){
        AdLifecycleObserver.getInstance().showPayFailDialog();
    }

    public void showToast(final String message){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLifecycleObserver.getInstance().showToast(message);
            }
        });
    }

    public void showYXDebugDialog(){
        // This goes to ActivityTracker rather than the observer, the same tracker that init()
        // gives this activity.
        ActivityTracker.getInstance().showDebugDialog();
    }

    public void updateOrderStateV3(String key){
        AdLifecycleObserver.getInstance().updateOrderStateV3(key);
    }

    public void xyxAdClickExposure(boolean click, String key){
        AdLifecycleObserver.getInstance().xyxAdClickExposure(click, key);
    }

}
