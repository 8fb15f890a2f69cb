/*
 * Turns the game's bridge calls into calls to the SDKs it wraps: ads go to AdManager and
 * AdController, payment to OrderPayManager and SdkManager, account to the game center SDK, sharing
 * to SocialAgentManager, statistics to AnalyticsBridge and AnalyticsHub, and online features to
 * ServerCall posts. Asynchronous results reach the game as CodedArgs events on the default
 * EventBus, each tagged with a numeric code. Most methods use the stored activity, so initContext
 * must run before them. payManager() wires the pay callbacks once, on first use.
 */
package app.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import ad.config.AdConfigLoader;
import ad.nativead.manager.NativeAdManager;
import ad.report.AdStatsReporter;
import ads.core.lifecycle.AdController;
import ads.core.lifecycle.AdData;
import ads.core.manager.event.AdEventHolder;
import ads.core.manager.lifecycle.AdManager;
import app.analytics.tracking.AnalyticsTracker;
import app.carrier.config.OrderPayManager;
import app.carrier.config.SdkManager;
import app.carrier.config.UpdateChecker;
import app.carrier.config.XmlConfigLoader;
import app.carrier.config.record.UsageRecord;
import app.config.SplashConfig;
import app.core.text.codec.strings.StringDecoder;
import app.device.util.AssetConfigLoader;
import app.device.util.LogUtil;
import app.device.util.ServerClock;
import app.device.util.SettingsReader;
import app.deviceid.DeviceIdManager;
import app.deviceinfo.DeviceInfoJson;
import app.dialog.IdCardValidator;
import app.download.DownloadTask;
import app.download.InstallCallback;
import app.download.dialog.DownloadDialogHelper;
import app.download.dialog.UpdateInfo;
import app.info.fetch.UpdateManager;
import app.init.ModuleLoader;
import app.net.NetworkUtils;
import app.net.http.HttpFacade;
import app.net.http.HttpResponse;
import app.notification.NotificationHelper;
import app.sdk.core.service.event.EventResult;
import app.sdk.core.service.event.EventType;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.ui.ActionCallback;
import app.ui.FlagStore;
import app.util.Md5Hasher;
import app.util.TaskExecutor;
import com.lansabex.social.SocialAgentManager;
import com.plugin.base.BasePlugin;
import com.rentefen.pchxao;
import com.social.agent.SocialAgent;
import com.symevex.zno.AnalyticsHub;
import com.talmetec.AnalyticsBridge;
import com.xiaomi.gamecenter.sdk.AntiDialogManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OpenHelpPageListener;
import com.xiaomi.gamecenter.sdk.OpenServicePageListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import logging.LogManager;
import model.Details;
import sdk.ads.core.view.AdHolder;
import toast.ToastUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏与各 SDK 模块之间的门面：UnityGameActivity 的桥接方法都转到这里
 */
public class AdLifecycleObserver implements LifecycleObserver {

    /**
     * Double-checked locking: volatile lets a thread that skips the synchronized block see only a
     * fully built instance.
     */
    private static volatile AdLifecycleObserver instance;

    public static AdLifecycleObserver getInstance() {
        if (instance == null) {
            synchronized (AdLifecycleObserver.class) {
                if (instance == null) {
                    instance = new AdLifecycleObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Vibration length in milliseconds used by shockPhone.
     */
    private static final long SHOCK_TIME = 200L;

    /**
     * Bound to the main looper, so delayed key changes and delayed notifications run on the UI
     * thread whatever thread scheduled them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * Live flag returned by getKeyEnable; after setKeyEnable with a delay it keeps its old value
     * until the posted runnable runs.
     */
    private boolean keyEnable = true;
    /**
     * The game's own last choice, written only while the activity is not paused; isKey returns it.
     */
    private boolean key = true;
    /**
     * True between the stored activity's onActivityPaused and onActivityResumed, as reported by
     * PauseTracker.
     */
    private boolean paused;
    private final PauseTracker pauseTracker = new PauseTracker();
    /**
     * The pending delayed update, kept so that a newer setKeyEnable call can cancel it.
     */
    private Runnable keyRunnable;

    // 网页与游戏服务器：提交中没有给出这些地址，都为空
    private static final String SERVER_TAG = "GameServer";
    /**
     * Request code under which the web page's result comes back to the activity's
     * onActivityResult.
     */
    private static final int REQUEST_WEB = 0x7701;
    private static final String NO_ADDRESS_GIVEN = "";
    private static final String GAME_SERVER = NO_ADDRESS_GIVEN;
    private static final String AGREEMENT_URL = NO_ADDRESS_GIVEN;
    private static final String FEEDBACK_URL = NO_ADDRESS_GIVEN;
    private static final String WEB_GAME_URL = NO_ADDRESS_GIVEN;
    /**
     * domainType, gameName and trackArtifact become the first three entries of every ServerCall
     * body, so set them before any server call whose request should carry them.
     */
    private int domainType;
    private String gameName = "";
    /**
     * Added as the third argument of answers for codes with no layout of their own (7, 8, 12 and
     * 15 here).
     */
    private String sceneName = "";
    /**
     * Base address for the gameSystem* calls only; setGameSystemUrl replaces it, while all other
     * server calls use GAME_SERVER.
     */
    private String gameSystemUrl = GAME_SERVER;
    private String trackArtifact = "";
    /**
     * Filled in by Unity through setNodeInfo; while it is empty, getAutoNodeInfo posts a CodedArgs
     * 18 request.
     */
    private String nodeInfo = "";
    /**
     * Holds the last answer to requestXyxConfig that came back with status 200.
     */
    private String xyxConfig = "";
    /**
     * Words that wordFilter masks; a successful wordFilterUpdate replaces the whole list.
     */
    private JSONArray filterWords = new JSONArray();
    /**
     * 1 or 0 as last reported by a survey page (surveyResState) or a questionnaire page
     * (questionResState); both stay 0 until a page reports.
     */
    private int surveyResState;
    private int questionResState;

    /**
     * forceUpdate forces update type 2, payStarted makes the callback wiring in payManager run
     * once, consumeOrderSwitch is only stored for the game, and updateWinHidden stops getVerForNet
     * from opening the update dialog.
     */
    private boolean forceUpdate;
    private boolean payStarted;
    private boolean consumeOrderSwitch;
    private boolean updateWinHidden;

    // first start: the agreement popup answers here; declining it closes the game
    private static class AgreementResult implements ActionCallback {
        private final Activity activity;

        AgreementResult(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onProceed() {
            LogUtil.logInfo("AdLifecycleObserver", "agreement accepted");
        }

        @Override
        public void onSkip() {
            activity.finish();
        }
    }

    /**
     * Answer given to the game for login and account queries: a success flag and the account JSON,
     * which is "{}" when there is no account.
     */
    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    /**
     * Game hook that setExitCallBack registers for both of the pay side's exit paths.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Order matters: the activity is stored first because the later steps and most public methods
     * read it, and SplashConfig must be loaded before its app id and key are handed to the game
     * center SDK.
     */
    public void initContext(Activity activity) {
        this.activity = activity;
        ModuleLoader.initContext(activity);
        SplashConfig.getInstance().loadConfig(activity);
        FlagStore.openWithCallback(activity, 0, new AgreementResult(activity));
        // The tracker is unregistered before it is registered, so calling initContext again does
        // not add PauseTracker twice.
        activity.getApplication().unregisterActivityLifecycleCallbacks(pauseTracker);
        activity.getApplication().registerActivityLifecycleCallbacks(pauseTracker);
        MiAppInfo miAppInfo = new MiAppInfo();
        miAppInfo.setAppId(SplashConfig.getInstance().getAppId());
        miAppInfo.setAppKey(SplashConfig.getInstance().getAppKey());
        MiCommplatform.init(activity.getApplication(), miAppInfo);
        try {
            SocialAgentManager.getInstance().activityOnCreate(activity);
        } catch (RuntimeException e) {
            // the agents' config file name derives from hidden device-id strings: loading it fails, no agents
            LogUtil.logDebug("AdLifecycleObserver", "social agents: " + e);
        }
    }

    /**
     * Asks for one permission with request code 1; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public void requestPermissions(String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
    }

    public void setLogFlag(boolean flag) {
        LogManager.getInstance().setEnabled(flag);
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    // 游戏服务器的功能：请求经应用的 HttpFacade 发往游戏服务器，应答或失败经该功能的 CodedArgs 交给 Unity。
    // 服务器地址是应用的隐藏字符串（未还原），请求落到失败路径（状态 -1）
    private void serverRequest(int code, String action, Object... params) {
        // The blocking HTTP call runs on the shared thread pool, never on the caller's thread; the
        // base address is always GAME_SERVER, and the answer comes back later as CodedArgs with
        // the given code.
        TaskExecutor.threadPool.execute(new ServerCall(GAME_SERVER, code, action, params));
    }

    /**
     * One request to the game server. The URL is the server base followed by the action name, so
     * base S with action openRank posts to S + openRank. onAnswer reshapes the result into the
     * argument layout Unity expects for the code. Subclasses override onAnswer to keep the answer
     * before calling super, which posts it.
     */
    private class ServerCall implements Runnable {
        private final String url;
        private final int code;
        private final String action;
        private final Object[] params;

        ServerCall(String server, int code, String action, Object... params) {
            this.url = server + action;
            this.code = code;
            this.action = action;
            this.params = params;
        }

        @Override
        public void run() {
            // 请求体：域名类型、游戏名、统计标识，然后是调用本身的参数
            JSONArray body = new JSONArray().put(domainType).put(gameName).put(trackArtifact);
            for (Object param : params) {
                // HashMap arguments become nested JSON objects; other values are added as they
                // are, so ints, floats and strings keep their JSON types, e.g. body [0, "g", "t",
                // 3, {"a": "b"}].
                body.put(param instanceof HashMap ? new JSONObject((HashMap<?, ?>) param) : param);
            }
            // A new facade is used rather than the shared one; the facade keeps no per-instance
            // state, so both send the same request.
            HttpResponse response = new HttpFacade().postString(url, body.toString());
            // Only 200 counts as success. Any other status, including -1 for a failed request,
            // becomes the result with an empty answer: a 404 gives onAnswer(404, "").
            boolean ok = response.getStatusCode() == HttpURLConnection.HTTP_OK;
            LogUtil.logInfo(SERVER_TAG, action + " -> " + response.getStatusCode());
            onAnswer(ok ? 0 : response.getStatusCode(), ok ? response.getBody() : "");
        }

        // result 0 为成功，否则为 HTTP 状态（请求失败为 -1）
        void onAnswer(int result, String answer) {
            Object[] args;
            // Example: a failed getCashConfig (code 5) posts CodedArgs(5, -1, 0, ""), and a
            // successful openRank (code 4) posts CodedArgs(4, body, 0).
            switch (code) {
                case 4:
                    args = new Object[]{answer, result};
                    break;
                case 5:
                    args = new Object[]{result, 0, answer};
                    break;
                case 6:
                case 13:
                case 16:
                    args = new Object[]{answer, action};
                    break;
                case 14:
                    // Both code-14 callers, useCDKey and getDhmInfo, pass the key as the first
                    // param, so the key is echoed back ahead of the status text.
                    args = new Object[]{String.valueOf(params[0]), String.valueOf(result), answer};
                    break;
                case 23:
                    args = new Object[]{action, result, answer};
                    break;
                default:
                    // Layout for codes 7, 8, 12 and 15 as used here: result, answer, then the
                    // current sceneName.
                    args = new Object[]{result, answer, sceneName};
                    break;
            }
            // Posted from the pool thread; each subscriber's EventBus thread mode decides where it
            // receives the event.
            EventBus.getDefault().post(new CodedArgs(code, args));
        }
    }

    /**
     * Its effect is payManager's setup: the activity init and, on the first call, the pay
     * callbacks.
     */
    public void initGameConfig(int payCode) {
        payManager();
    }

    // 登录经游戏中心 SDK（LoginRunnable → 游戏中心服务），结果带账号信息；登录成功交给 SDK 事件的监听器（实名认证）
    public void login(int autoFlag, ResultCallback arg1) {
        // Success needs code 0 and a non-null account; the same test decides both the listener
        // notification and the flag given to the game.
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> {
            if (code == 0 && account != null) {
                // SDK event listeners hear about the login before the game gets its answer.
                app.stats.report.SdkManager.sharedInstance().notifyListeners(EventType.LOGIN, EventResult.SUCCESS);
            }
            arg1.onResult(code == 0 && account != null, accountJson(account));
        }, null);
    }

    /**
     * Reads the account the SDK already holds without logging in; no account gives false and "{}".
     */
    public void getUserInfo(int userInfoFlag, ResultCallback arg1) {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        arg1.onResult(account != null, accountJson(account));
    }

    /**
     * Same as login; autoFlag is passed on there.
     */
    public void loginAndGetUserInfo(int autoFlag, ResultCallback arg1) {
        login(autoFlag, arg1);
    }

    /**
     * Builds {uid, sessionId, nickName}; a null account gives an empty object, and a JSON error
     * leaves whatever fields were already added.
     */
    private static String accountJson(MiAccountInfo account) {
        JSONObject json = new JSONObject();
        if (account != null) {
            try {
                json.put("uid", account.getUid());
                json.put("sessionId", account.getSessionId());
                json.put("nickName", account.getNikename());
            } catch (JSONException e) {
                LogUtil.logDebug("AdLifecycleObserver", "account: " + e);
            }
        }
        return json.toString();
    }

    // 角色信息交给默认社交代理
    public void reportUserGameInfo(String userId, String userLevel, int userGold, String userName, String arg4, String arg5, int arg6, int arg7, String arg8) {
        // Without a default agent the role info is dropped and nothing is reported.
        SocialAgent agent = SocialAgentManager.getInstance().getDefaultAgent();
        if (agent == null) {
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("userId", userId);
        info.put("userLevel", userLevel);
        info.put("userGold", String.valueOf(userGold));
        info.put("userName", userName);
        // arg4 to arg8 become userWorld, serverId, vipLevel, guildId and guildName, in that order;
        // the number arguments are sent as decimal strings.
        info.put("userWorld", arg4);
        info.put("serverId", arg5);
        info.put("vipLevel", String.valueOf(arg6));
        info.put("guildId", String.valueOf(arg7));
        info.put("guildName", arg8);
        agent.setUserInfo(info);
    }

    public void gameHolidays() {
        serverRequest(4, "gameHolidays");
    }

    public void orderPayWithType(int itemPrice, int itemType, int itemPrice2, String itemName) {
        payManager().orderPay(itemPrice, itemType, itemPrice2, itemName);
    }

    /**
     * itemName carries a JSON object whose entries become the pay parameters; text that is not
     * JSON is only logged and no payment starts.
     */
    public void orderPay(String itemName) {
        try {
            payManager().orderPay(new HashMap<String, Object>(SettingsReader.jsonToMap(itemName)));
        } catch (JSONException e) {
            LogUtil.logInfo("AdLifecycleObserver", "pay params are no JSON: " + e);
        }
    }

    public void orderPay(int itemPrice, String itemName) {
        payManager().orderPay(itemPrice, itemName);
    }

    public void orderPay(int itemPrice, int itemType, String payMethod) {
        payManager().orderPay(itemPrice, itemType, payMethod);
    }

    public void openExitGame() {
        payManager().openExitGame();
    }

    // The game's choice is kept for isKey(); the activity's own call while pausing changes only the live flag.
    public void setKeyEnable(final boolean enable, long delay) {
        if (!paused) {
            key = enable;
        }
        // Any earlier delayed change is cancelled first, so only the latest call counts:
        // setKeyEnable(false, 500) followed by setKeyEnable(true, 0) leaves keyEnable true with
        // nothing pending.
        if (keyRunnable != null) {
            handler.removeCallbacks(keyRunnable);
            keyRunnable = null;
        }
        if (delay <= 0) {
            keyEnable = enable;
        } else {
            keyRunnable = new Runnable() {
                @Override
                public void run() {
                    keyEnable = enable;
                }
            };
            // The delayed write runs on the main thread after delay milliseconds.
            handler.postDelayed(keyRunnable, delay);
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public void TJCustomEvent(String eventId, HashMap<String,String> map) {
        AnalyticsBridge.recordEventWithMap(eventId, map);
    }

    public void TJEventValue(String eventId, HashMap<String,String> map, int iEventId) {
        AnalyticsBridge.recordEventValue(eventId, map, iEventId);
    }

    /**
     * Opens with freeGet false, so the extra flag entry is added.
     */
    public void openUrl(String url) {
        openWeb(url, null, false);
    }

    // 应用内浏览器（com.braratra.WebViewActivity2），结果（2 领取、3 跳转）回到游戏页的 onActivityResult。
    // 附加数据的键是该页读取的隐藏字符串；网址最后放入，隐藏键相同时页面仍打开网址
    private void openWeb(String url, String title, boolean freeGet) {
        Intent intent = new Intent(activity, com.braratra.WebViewActivity2.class);
        if (!freeGet) {
            // This entry is added whenever freeGet is false; openActivityWeb is the only caller
            // that passes true.
            intent.putExtra(sdk.common.base.util.text.StringDecoder.decode(new byte[0], 50), String.valueOf(true));
        }
        if (title != null) {
            intent.putExtra(sdk.common.base.util.text.StringDecoder2.decode(new byte[0], 156), title);
        }
        intent.putExtra(sdk.common.base.util.text.StringDecoder2.decode(new byte[0], 59), url);
        // The result comes back to the activity under REQUEST_WEB.
        activity.startActivityForResult(intent, REQUEST_WEB);
    }

    public boolean isMoreGameBtn() {
        return payManager().isMoreGame();
    }

    /**
     * Returns whatever value pchxao holds under this key; the format is defined by that store.
     */
    public String getRedPacketSwitch() {
        return pchxao.getConfigValue("redPacketSwitch");
    }

    public void openQuestionnaire(String url) {
        openQuestionPage(url, false);
    }

    // 问卷页（com.drabezo.WebViewActivity2）：页面经 CallbackRegistry 报告是否完成，结果记下并经 CodedArgs 27 交给 Unity
    private void openQuestionPage(String url, final boolean survey) {
        // The callback is set before the page starts so that the page's report can reach it;
        // survey pages write surveyResState and questionnaire pages write questionResState.
        CallbackRegistry.getInstance().setCallback(new CallbackRegistry.Callback() {
            @Override
            public void onStatusChanged(boolean status) {
                if (survey) {
                    surveyResState = status ? 1 : 0;
                } else {
                    questionResState = status ? 1 : 0;
                }
                EventBus.getDefault().post(new CodedArgs(27, status));
            }
        });
        Intent intent = new Intent(activity, com.drabezo.WebViewActivity2.class);
        intent.putExtra(app.util.text.codec.strings.StringDecoder.decode(new byte[]{}, 97), url);
        activity.startActivity(intent);
    }

    public void openYsAd(String type, int x, int y, int width, int height) {
        // 已加载的原生广告放到游戏给的矩形里
        AdManager manager = AdManager.getInstance();
        // Only when showAd returns a holder does its ad data get a new handler, with the outcome
        // routed through onNativeAdResult.
        AdEventHolder holder = manager.showAd(type, x, y, width, height);
        if (holder != null) {
            manager.onNativeAdResult(holder, manager.createAdHandler(holder.getAdData()));
        }
    }

    /**
     * True only when GAME_SERVER is not empty; redeemEnable returns the same value.
     */
    public boolean CDKeyIsSupport() {
        // 兑换码要经游戏服务器兑换
        return !TextUtils.isEmpty(GAME_SERVER);
    }

    public void openQuestionH5(String url) {
        openQuestionPage(url, false);
    }

    /**
     * Gives "" unless the key maps to ad data whose id finds an AdHolder in NativeAdManager;
     * otherwise gives JSON with title, desc, cta, image and logo.
     */
    public String getNativeData(String key) {
        AdData adData = AdManager.getInstance().getAdDataByKey(key);
        Object holder = adData == null ? null : NativeAdManager.getInstance().getNativeDataById(adData.getId());
        if (!(holder instanceof AdHolder)) {
            return "";
        }
        AdHolder ad = (AdHolder) holder;
        JSONObject json = new JSONObject();
        try {
            json.put("title", ad.getTitle());
            json.put("desc", ad.getDesc());
            json.put("cta", ad.getCtaText());
            json.put("image", ad.getImageUrl());
            json.put("logo", ad.getLogoUrl());
        } catch (JSONException e) {
            LogUtil.logDebugException("AdLifecycleObserver", "getNativeData", e);
        }
        return json.toString();
    }

    /**
     * Only logs the default fee info; nothing is returned or posted to the game.
     */
    public void getProdouctData() {
        LogUtil.logInfo("AdLifecycleObserver", getDefaultFeeInfo());
    }

    /**
     * Starts the background fetch of unshipped orders; the orders arrive as CodedArgs 26 through
     * payManager's callback.
     */
    public void getOrderData(String callbackObj) {
        payManager().getUnshippedOrderListInThread();
    }

    public void getSurveyWinConfig() {
        serverRequest(16, "getSurveyWinConfig");
    }

    public int getSurveyResState() {
        return surveyResState;
    }

    public String getUnshippedOrderList() {
        return payManager().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        payManager().getUnshippedOrderListInThread();
    }

    public void checkOrderId(String thOrderId) {
        payManager().checkOrderId(thOrderId);
    }

    /**
     * odList goes to the locked consume call, and the text that call returns goes back to the
     * game.
     */
    public String consumePayOrder(String odList) {
        return payManager().consumeOrderLocked(odList);
    }

    public void replenishmentPayOrder() {
        payManager().getUnshippedOrderListInThread();
    }

    public void useCDKey(String key) {
        serverRequest(14, "useCDKey", key);
    }

    public void getQuestionWinConfig() {
        serverRequest(13, "getQuestionWinConfig");
    }

    public int getBannerHeight(String origin) {
        return AdManager.getInstance().getBannerHeight(origin);
    }

    /**
     * onAnswer is overridden to keep a status-200 answer in xyxConfig before the code-4 event; a
     * failure leaves the previous value.
     */
    public void requestXyxConfig(String xyxId) {
        TaskExecutor.threadPool.execute(new ServerCall(GAME_SERVER, 4, "requestXyxConfig", xyxId) {
            @Override
            void onAnswer(int result, String answer) {
                if (result == 0) {
                    xyxConfig = answer;
                }
                super.onAnswer(result, answer);
            }
        });
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    public void openSurveyH5(String url) {
        openQuestionPage(url, true);
    }

    public void openDialogWeb(String url, String title) {
        openWeb(url, title, false);
    }

    public void openIntegralActivity() {
        serverRequest(6, "openIntegralActivity");
    }

    /**
     * Each non-empty word is replaced by as many asterisks as it has characters, in list order and
     * case-sensitively: with ["bad"], "a bad day" becomes "a *** day".
     */
    public String wordFilter(String context) {
        String text = context;
        for (int i = 0; i < filterWords.length(); i++) {
            String word = filterWords.optString(i);
            if (!word.isEmpty()) {
                // new String(new char[n]) is n NUL characters, and each of them becomes '*'.
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }

    /**
     * The list is replaced only when the answer parses as a JSON array; a failure's empty answer
     * or any other text keeps the old list, and the code-4 event is posted either way.
     */
    public void wordFilterUpdate() {
        TaskExecutor.threadPool.execute(new ServerCall(GAME_SERVER, 4, "wordFilterUpdate") {
            @Override
            void onAnswer(int result, String answer) {
                try {
                    filterWords = new JSONArray(answer);
                } catch (JSONException e) {
                    LogUtil.logInfo(SERVER_TAG, "word list kept: " + e.getMessage());
                }
                super.onAnswer(result, answer);
            }
        });
    }

    public void pvpTicketReport(int key, int num) {
        // pvp calls use code 15, which falls to the default layout (result, answer, sceneName).
        serverRequest(15, "pvpTicketReport", key, num);
    }

    /**
     * netCash calls use code 7, answered with result, answer and sceneName.
     */
    public void netCashQuickAward(int type, String currency, int valueMsg) {
        serverRequest(7, "netCashQuickAward", type, currency, valueMsg);
    }

    /**
     * The id is appended directly to WEB_GAME_URL with no separator.
     */
    public void OpenWebGLGame(String id) {
        openWeb(WEB_GAME_URL + id, null, false);
    }

    public void openAd(String type, int x, int y, int width, int height) {
        AdManager.getInstance().openAd(type, x, y, width, height);
    }

    public void closeAd(String type) {
        AdManager.getInstance().closeAd(type);
    }

    public void getCashConfig() {
        serverRequest(5, "getCashConfig");
    }

    public void cashMoney(int type, String name, String number, float ad, int state) {
        serverRequest(5, "cashMoney", type, name, number, ad, state);
    }

    public boolean grantedPermission(String name) {
        return ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Battery charge as a percentage, read through BatteryManager's capacity property.
     */
    public int getCurBatteryLev() {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public void shockPhone() {
        shockPhoneTime(SHOCK_TIME);
    }

    /**
     * The listener is set before certify starts, so the result (CodedArgs 24) cannot arrive before
     * anyone listens for it.
     */
    public void certification(String name, String number) {
        payManager().setCCertificationListener(certificationListener);
        SdkManager.getInstance().certify(name, number);
    }

    public void reportUserData(String callbackObj) {
        serverRequest(23, "reportUserData", callbackObj);
    }

    public void getReportUserData() {
        serverRequest(23, "getReportUserData");
    }

    /**
     * True only when the config value is "true", in any letter case; a missing value gives false.
     */
    public boolean getAuditSwitch() {
        return Boolean.parseBoolean(pchxao.getConfigValue("auditSwitch"));
    }

    /**
     * MD5 text of the first signing certificate; gives "" when there are no signatures or the
     * package lookup fails.
     */
    public String getSignature() {
        try {
            Signature[] signatures = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : Md5Hasher.md5Text(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void closeAutoPos(String adtype) {
        AdManager.getInstance().showBanner();
    }

    public void openAutoPos(String adtype) {
        AdManager.getInstance().startShowing();
    }

    public void openAppraise() {
        payManager().openAppraise();
    }

    /**
     * OpenGL ES version string that the device reports, e.g. "3.2".
     */
    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /**
     * Privacy policy uses the channel dialog with mode 1; the user agreement methods use
     * showDefaultDialog instead.
     */
    public void openPrivacyPolicy() {
        UpdateManager.sharedInstance().showChannelDialog(activity, 1);
    }

    public void openUserAgreementByWeb() {
        openWeb(AGREEMENT_URL, null, false);
    }

    public String getAppName() {
        return com.device.info.DeviceInfo.getAppLabel();
    }

    public void openUserAgreement() {
        UpdateManager.sharedInstance().showDefaultDialog(activity, 1);
    }

    public void setAuthForceClose(boolean flag) {
        SdkManager.getInstance().setAuthForceClose(flag);
    }

    public void openAuth() {
        payManager().openCertification(certificationListener);
    }

    /**
     * Passes 0 where openUserAgreement passes 1.
     */
    public void openUserAgreementNoCompany() {
        UpdateManager.sharedInstance().showDefaultDialog(activity, 0);
    }

    /**
     * Opens this app's notification settings; gives false when no activity handles the intent.
     */
    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void getMailConfig(String key) {
        serverRequest(4, "getMailConfig", key);
    }

    public String getImei() {
        return DeviceInfo.getImei(activity);
    }

    public void sumbitRankData(String key, int first, int second, int limit, int number) {
        serverRequest(4, "sumbitRankData", key, first, second, limit, number);
    }

    public void openRank() {
        serverRequest(4, "openRank");
    }

    /**
     * Reads the order's gift params with the true flag before consuming the order under its lock;
     * both return values are dropped.
     */
    public void updateOrderState(String key) {
        payManager().getPayGiftParam(key, true);
        payManager().consumeOrderLocked(key);
    }

    public void openFeedback() {
        openFeedback("");
    }

    /**
     * Gives "" when the phone permission is missing (SecurityException) or the system reports no
     * subscriber id.
     */
    public String getImsi() {
        try {
            String imsi = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void exposure(String value1, String value2) {
        AdStatsReporter.reportExposure(value1, value2);
    }

    public void updateADCfg() {
        AdManager.getInstance().updateModules();
    }

    public void closeMSGAD(String key) {
        AdManager.getInstance().closeNative(key);
    }

    public void showMsgAD(String value1, String value2) {
        // value1: 消息广告的键；value2: 展示参数（位置、样式），并入广告参数后交给原生广告展示，结果经 CodedArgs 21 回给游戏
        AdManager manager = AdManager.getInstance();
        AdData adData = manager.getAdDataByKey(value1);
        boolean shown = false;
        if (adData != null) {
            // The display params in value2 are merged into the ad data before the load, so
            // position and style take effect for this show.
            adData.updateParams(AdConfigLoader.parseJsonMap(value2));
            shown = manager.handleAdLoad(adData, manager.createAdHandler(adData));
        }
        // The outcome is always reported; with no ad data it goes out with id -1 and "false".
        AdController.getInstance().handleResponse(adData == null ? -1 : adData.getId(), String.valueOf(shown), adData);
    }

    public String getBuyUserId() {
        // 由游戏服务器给出（地址隐藏），这里没有
        return "";
    }

    public String getUuid() {
        return DeviceInfo.getUniqueId(activity);
    }

    public void setForceUpdate(boolean flag) {
        forceUpdate = flag;
    }

    /**
     * One runnable is registered for both exit paths, so the game's onExit runs whichever path
     * ends the game.
     */
    public void setExitCallBack(ExitCallback arg0) {
        final ExitCallback exitCallback = arg0;
        Runnable onExit = new Runnable() {
            @Override
            public void run() {
                exitCallback.onExit();
            }
        };
        payManager().setOpenExitGameCallback(onExit);
        payManager().setGameExitCallback(onExit);
    }

    public void hideUpdateWin() {
        updateWinHidden = true;
    }

    public boolean isKey() {
        return key;
    }

    public void inviteVisit() {
        // Invite calls use code 8, answered with result, answer and sceneName.
        serverRequest(8, "inviteVisit");
    }

    public void inviteWithDraw(int key, float flag) {
        serverRequest(8, "inviteWithDraw", key, flag);
    }

    public void inviteADReport(int flag) {
        serverRequest(8, "inviteADReport", flag);
    }

    public void invitePassReport(int flag) {
        serverRequest(8, "invitePassReport", flag);
    }

    public void pvpAdReport(int flag) {
        serverRequest(15, "pvpAdReport", flag);
    }

    public void inviteGetRankInfo() {
        serverRequest(8, "inviteGetRankInfo");
    }

    public void getInviteInfo() {
        serverRequest(8, "getInviteInfo");
    }

    public void inviteShare() {
        SocialAgentManager.getInstance().invite(new HashMap<>());
    }

    public void inviteLogin() {
        serverRequest(8, "inviteLogin");
    }

    public void pvpGameStart(String key) {
        serverRequest(15, "pvpGameStart", key);
    }

    public void pvpLogin(String one, String two, String three) {
        serverRequest(15, "pvpLogin", one, two, three);
    }

    public void pvpReceiveAward(String key) {
        serverRequest(15, "pvpReceiveAward", key);
    }

    // 微信客服经社交代理（类型 1）；没有代理时结果为空
    public void openWxCustomer(String name, String userKey, ResultCallback arg2) {
        // A null result answers false with "{}"; otherwise the answer is true with the result's
        // values as a JSON object.
        SocialAgentManager.getInstance().openWxCustomer(name, userKey, result -> {
            HashMap<String, String> map = new HashMap<>();
            if (result != null) {
                result.putParams(map);
            }
            arg2.onResult(result != null, new JSONObject(map).toString());
        });
    }

    /**
     * The pay type comes from getDefaultPayType; the eight-argument overload sends "" as the last
     * value.
     */
    public void orderPay(int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, String paramString3, String paramString4, String paramString5, String paramString6) {
        payManager().orderPay(paramInt1, paramInt2, getDefaultPayType(), paramString1, paramString2, paramInt3, paramString3, paramString4, paramString5, paramString6);
    }

    public void orderPay(HashMap<String,String> info) {
        payManager().orderPay(new HashMap<String, Object>(info));
    }

    public void orderPay(int amount, HashMap<String,String> info) {
        payManager().orderPay(amount, info);
    }

    public void orderPay(int orderFlag, int orderPrice, int itemId, String payType) {
        payManager().orderPay(orderFlag, orderPrice, itemId, payType);
    }

    public void openMoreGame() {
        payManager().openMoreGame();
    }

    /**
     * Ready only when a plugin for the default pay type exists and reports itself ready.
     */
    public boolean isPayReady() {
        BasePlugin plugin = SdkManager.getInstance().findPlugin(getDefaultPayType());
        return plugin != null && plugin.isReady();
    }

    public void pvpBindWX(String info, String name, String dis) {
        serverRequest(15, "pvpBindWX", info, name, dis);
    }

    public void inviteBindWX(String info, String name, String cash, String cost) {
        serverRequest(8, "inviteBindWX", info, name, cash, cost);
    }

    public void netCashGetWithDrawConfig() {
        serverRequest(7, "netCashGetWithDrawConfig");
    }

    public void pvpWithDraw(String key) {
        serverRequest(15, "pvpWithDraw", key);
    }

    public void pvpWithDrawList(int info, int name) {
        serverRequest(15, "pvpWithDrawList", info, name);
    }

    public void netCashWithdraw(String name, int sceneFrom, float amount) {
        serverRequest(7, "netCashWithdraw", name, sceneFrom, amount);
    }

    public void netCashLimitWithdraw(String name, int sceneFrom, float amount) {
        serverRequest(7, "netCashLimitWithdraw", name, sceneFrom, amount);
    }

    public void netCashBindWX(String info, String name, String dis, String alipay) {
        serverRequest(7, "netCashBindWX", info, name, dis, alipay);
    }

    public void netCashWXLogin(String info, String name, String dis, String alipay) {
        serverRequest(7, "netCashWXLogin", info, name, dis, alipay);
    }

    public void netCashBindAL(String id) {
        serverRequest(7, "netCashBindAL", id);
    }

    public void netCashGetUserInfo(String info, String name) {
        serverRequest(7, "netCashGetUserInfo", info, name);
    }

    public void netCashGetRequireWithDraw(String name, String aid, float amount) {
        serverRequest(7, "netCashGetRequireWithDraw", name, aid, amount);
    }

    public void netCashGetNewWithDraw(String name, String aid, float amount) {
        serverRequest(7, "netCashGetNewWithDraw", name, aid, amount);
    }

    public void netCashLogin() {
        serverRequest(7, "netCashLogin");
    }

    public void netCashGetCoins() {
        serverRequest(7, "netCashGetCoins");
    }

    public void netCashGetPigglyInfo() {
        serverRequest(7, "netCashGetPigglyInfo");
    }

    public void netCashAwardCoins(int flag) {
        serverRequest(7, "netCashAwardCoins", flag);
    }

    public void netCashGetRecordRequire(String flag) {
        serverRequest(7, "netCashGetRecordRequire", flag);
    }

    public void netCashWithDrawCoins(String key, int uid, float coins) {
        serverRequest(7, "netCashWithDrawCoins", key, uid, coins);
    }

    public void netCashGetPiggly() {
        serverRequest(7, "netCashGetPiggly");
    }

    public void netCashEnterWallet() {
        serverRequest(7, "netCashEnterWallet");
    }

    public void openMarket(String url) {
        payManager().openMarket(url);
    }

    /**
     * Gives 1 when an activity takes the VIEW intent for url and 0 on any failure, including a url
     * that cannot be parsed.
     */
    public int openDeepLink(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 1;
        } catch (Exception e) {
            LogUtil.logInfo(SERVER_TAG, "deep link not opened: " + url);
            return 0;
        }
    }

    public void openInnerUrl(String url) {
        openWeb(url, null, false);
    }

    /**
     * Passes page type 3 with the url and the market to the social agent manager.
     */
    public void openMarketPlus(String url, String market) {
        SocialAgentManager.getInstance().launchPage(3, url, market);
    }

    public void getInviteDrawList(int a, int b) {
        serverRequest(8, "getInviteDrawList", a, b);
    }

    public void getInviteDevoteList(int a, int b) {
        serverRequest(8, "getInviteDevoteList", a, b);
    }

    // 游戏中心 SDK 的客服页（f）或帮助页
    public void openClientCenter(String l, String d, boolean f) {
        View.OnClickListener page = f ? new OpenServicePageListener(AntiDialogManager.getInstance(), activity)
                : new OpenHelpPageListener(AntiDialogManager.getInstance(), activity);
        // The listener is invoked directly with a null view, so the page opens at once without a
        // button press.
        page.onClick(null);
    }

    public void reportIntegral(String data) {
        serverRequest(6, "reportIntegral", data);
    }

    public void getIntegralData() {
        serverRequest(6, "getIntegralData");
    }

    public String getLsn() {
        // 由游戏服务器给出（地址隐藏），这里没有
        return "";
    }

    public String nativeGetConfigString() {
        return pchxao.requestDefaultConfig();
    }

    public String getAutoNodeInfo() {
        if (TextUtils.isEmpty(nodeInfo)) {
            // 还没有节点信息：请 Unity 经 setNodeInfo 提供
            EventBus.getDefault().post(new CodedArgs(18));
        }
        // Gives the current value, which stays empty until Unity answers through setNodeInfo.
        return nodeInfo;
    }

    public void setNodeInfo(String content) {
        nodeInfo = content;
    }

    public String getOaid() {
        return com.device.info.DeviceInfo.getStoredOaidOrFetch();
    }

    public void openNewIntegralActivity(String callbackObj) {
        serverRequest(6, "openNewIntegralActivity", callbackObj);
    }

    public void openNewIntegralActivityV3(String callbackObj) {
        serverRequest(6, "openNewIntegralActivityV3", callbackObj);
    }

    public void bonus(double amount, int source) {
        AnalyticsBridge.recordBonus(amount, source);
    }

    public void buy(String item, int number, double price) {
        AnalyticsBridge.recordBuy(item, number, price);
    }

    public void TJChargeResult(String info) {
        AnalyticsBridge.recordEvent(info);
    }

    public void TJCustomEvent(String eventId) {
        AnalyticsBridge.recordEvent(eventId);
    }

    public void TJPay(double money, double coin, int source) {
        AnalyticsBridge.recordPayment(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
        AnalyticsBridge.recordPaymentExt(money, item, number, price, source);
    }

    public int getDefaultPayType() {
        return payManager().getDefaultPayType();
    }

    public void profileSignIn(String userId, String provider) {
        AnalyticsBridge.signInProfile(provider, userId);
    }

    public void profileSignOff() {
        AnalyticsBridge.signOffProfile();
    }

    public void use(String item, int number, double price) {
        AnalyticsBridge.recordUse(item, number, price);
    }

    public void bonus(String item, int number, double price, int source) {
        AnalyticsBridge.recordBonusExt(item, number, price, source);
    }

    public void TJCustomEvent(String eventId, String label) {
        AnalyticsBridge.recordEventExt(eventId, label);
    }

    /**
     * payManager() runs first so the pay callbacks, including the exit callback, are wired before
     * the SDK's exit flow starts.
     */
    public void applicationExit() {
        payManager();
        SdkManager.getInstance().exitGame();
    }

    /**
     * 1 when real-name verification is done, otherwise 0.
     */
    public int authState() {
        return payManager().isCertificationed() ? 1 : 0;
    }

    public void closeAccount() {
        MiCommplatform.getInstance().miLogout();
    }

    /**
     * The download's notification is keyed by url: onProgress updates it, onCancel shows it again,
     * and onFailure finishes it with the file at the given path, stores that path on the task and
     * opens the file.
     */
    public void downloadApp(final String url) {
        final NotificationHelper notifications = NotificationHelper.getInstance(activity);
        final String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        DownloadTask task = new DownloadTask(activity);
        task.setCallback(new InstallCallback() {
            public void onComplete() {}
            public void onError(int errorCode) {}
            public void onAbort(DownloadTask task) {}
            public void onCode(DownloadTask task, int code) {}
            public void onInstallStart() {}
            public void onInstallSuccess() {}

            public void onCancel(DownloadTask task) {
                // The url is both the content text and the key, shown with type 2.
                notifications.showNotification(title, url, url, 0, 2);
            }

            public void onProgress(DownloadTask task, int progress) {
                notifications.updateProgress(progress, url);
            }

            // The path the task reports is stored on it before openFile, so openFile works on that
            // file.
            public void onFailure(DownloadTask task, String path) {
                notifications.finishDownload(new File(path), url);
                task.savePath = path;
                task.openFile();
            }
        });
        task.startDownload(url, title);
    }

    public void failLevel(String level, String reason) {
        AnalyticsBridge.recordLevelFailure(level, reason);
    }

    public void finishLevel(String level, String reason) {
        AnalyticsBridge.recordLevelFinish(level, reason);
    }

    public void startLevel(String level) {
        AnalyticsBridge.recordLevelStart(level);
    }

    /**
     * gameSystem* calls post to gameSystemUrl instead of GAME_SERVER and are answered as code 4.
     */
    public void gameSystemBind(String value1, String value2, String value3, String value4, String value5, int type) {
        TaskExecutor.threadPool.execute(new ServerCall(gameSystemUrl, 4, "gameSystemBind", value1, value2, value3, value4, value5, type));
    }

    public void gameSystemLogin(int arg0, String value1, String value2, String value3, String value4, int int1, int int2, int int3, int int4, HashMap<String,String> map, String extra1, String extra2, String extra3) {
        // The HashMap argument becomes a nested JSON object inside the request body.
        TaskExecutor.threadPool.execute(new ServerCall(gameSystemUrl, 4, "gameSystemLogin", arg0, value1, value2, value3, value4, int1, int2, int3, int4, map, extra1, extra2, extra3));
    }

    public void gameSystemLogin(int arg0, String arg1, String value1, String value2, String value3, int int1, int int2, int int3, int int4, String extra0, String extra1, String extra2, String extra3) {
        TaskExecutor.threadPool.execute(new ServerCall(gameSystemUrl, 4, "gameSystemLogin", arg0, arg1, value1, value2, value3, int1, int2, int3, int4, extra0, extra1, extra2, extra3));
    }

    public void gameSystemReport(int arg0, String value, int int1, int int2, int int3, HashMap<String,String> map, String extra1, String extra2) {
        TaskExecutor.threadPool.execute(new ServerCall(gameSystemUrl, 4, "gameSystemReport", arg0, value, int1, int2, int3, map, extra1, extra2));
    }

    public void gameSystemReport(int arg0, String value, int int1, int int2, int int3, String extra0, String extra1, String extra2) {
        TaskExecutor.threadPool.execute(new ServerCall(gameSystemUrl, 4, "gameSystemReport", arg0, value, int1, int2, int3, extra0, extra1, extra2));
    }

    /**
     * Looks up the position's config JSON and returns one field from it; an empty or invalid
     * config gives "", and optString gives "" for a missing key.
     */
    public String getAdPositionParam(String position, String key) {
        String config = pchxao.requestConfig(position);
        try {
            return TextUtils.isEmpty(config) ? "" : new JSONObject(config).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    public String getAndroidId() {
        return DeviceInfo.getAndroidId(activity);
    }

    public String getAppKey() {
        return SplashConfig.getInstance().getAppKey();
    }

    public String getAppid() {
        return SplashConfig.getInstance().getAppId();
    }

    // the packaged config's file name comes from hidden meta-data keys; without them the loader fails and the game gets ""
    public String getAssetsFileData(String fileName) {
        try {
            return AssetConfigLoader.readConfigText(activity, fileName);
        } catch (RuntimeException e) {
            LogUtil.logDebugException("AdLifecycleObserver", fileName, e);
            return "";
        }
    }

    public void getBlackConfig(String key) {
        serverRequest(4, "getBlackConfig", key);
    }

    public int getButtonType(int id) {
        // 由游戏服务器给出（地址隐藏），这里没有
        return 0;
    }

    public String getBuyChannel() {
        // 由游戏服务器给出（地址隐藏），这里没有
        return "";
    }

    public String getChannel() {
        return UpdateManager.sharedInstance().getChannel();
    }

    public int getChargeStatus() {
        return com.device.DeviceInfo.getChargingStatus();
    }

    public void getChatList() {
        serverRequest(12, "getChatList");
    }

    public String getCity() {
        // 由游戏服务器给出（地址隐藏），这里没有
        return "";
    }

    public String getConfigValue(String key) {
        return pchxao.getConfigValue(key);
    }

    /**
     * Uses pchxao.requestConfig, unlike getConfigValue and getCustomSwitch, which both read
     * pchxao.getConfigValue.
     */
    public String getConfigVigameValue(String key) {
        return pchxao.requestConfig(key);
    }

    public String getCustomSwitch(String key) {
        return pchxao.getConfigValue(key);
    }

    /**
     * Gives "" when there is no default fee info, otherwise the loader's text form.
     */
    public String getDefaultFeeInfo() {
        XmlConfigLoader fee = payManager().getDefaultFeeInfo();
        return fee == null ? "" : fee.toString();
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public void getDhmInfo(String key) {
        serverRequest(14, "getDhmInfo", key);
    }

    public String getDnid() {
        return DeviceIdManager.getInstance().getDeviceIdWithRetry();
    }

    public long getElapsedRealtime() {
        return ServerClock.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        XmlConfigLoader fee = payManager().getFeeInfo(type);
        return fee == null ? "" : fee.toString();
    }

    /**
     * Looks up the fee info for the type, then the item by id; a missing step at either point
     * gives "".
     */
    public String getFeeItemByTypeAndId(int type, int id) {
        XmlConfigLoader fee = payManager().getFeeInfo(type);
        XmlConfigLoader.ConfigItem item = fee == null ? null : fee.findItemById(id);
        return item == null ? "" : item.toString();
    }

    /**
     * Always gives 0.
     */
    public int getGiftCtrlFlagUse(int id) {
        return 0;
    }

    public void getHbGroupMsg(int type, String key) {
        serverRequest(12, "getHbGroupMsg", type, key);
    }

    public int getHideAdFlag() {
        return AdController.getInstance().getHideAdFlag();
    }

    public String getIp() {
        return NetworkUtils.getLocalIp();
    }

    // 1 on HarmonyOS: Huawei's BuildEx reports the OS brand
    public int getIsHarmonyOs() {
        try {
            // Reflection lets this run on devices without the class; a missing class or method, or
            // any other failure, gives 0.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The data URI of the intent that launched the activity, or "".
     */
    public String getLaunchOption() {
        Uri data = activity.getIntent().getData();
        return data == null ? "" : data.toString();
    }

    public void getLostOrderData() {
        payManager().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        payManager().getUnshippedOrderListInThread();
    }

    public int getMarketType() {
        return payManager().getMarketType();
    }

    public int getMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getNetState() {
        return NetworkUtils.getNetworkType2(activity);
    }

    public void getOrderDataV3(String callbackObj) {
        payManager().getUnshippedOrderListInThread();
    }

    public String getPkgName() {
        return activity.getPackageName();
    }

    public String getPrjid() {
        // 由游戏服务器给出（地址隐藏），这里没有
        return "";
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    public int getQuestionResState() {
        return questionResState;
    }

    public void getSurveyVerForNet() {
        serverRequest(16, "getSurveyVerForNet");
    }

    /**
     * JSON array of the class name of each app task's top activity; tasks without a top activity
     * are skipped.
     */
    public String getTasksActvitys() {
        JSONArray names = new JSONArray();
        for (ActivityManager.AppTask task : ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
            if (task.getTaskInfo().topActivity != null) {
                names.put(task.getTaskInfo().topActivity.getClassName());
            }
        }
        return names.toString();
    }

    /**
     * JSON with versionCode, url, notes and type; type is 2 when the game forced the update,
     * otherwise the manager's prompt style.
     */
    public String getUpdateInfo() {
        UpdateManager manager = UpdateManager.sharedInstance();
        try {
            return new JSONObject().put("versionCode", manager.getLatestVersionCode()).put("url", manager.getUpdateUrl())
                    .put("notes", manager.getReleaseNotes()).put("type", forceUpdate ? 2 : manager.getPromptStyle()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // the device's system info goes to the game server under the game's key; the answer comes back through code 4
    public void getUserSysInfo(String key) {
        // The second param is the device info JSON as text, so it is sent as a string inside the
        // body.
        serverRequest(4, "getUserSysInfo", key, DeviceInfoJson.buildSystemInfo(activity).toString());
    }

    // the latest version code goes to Unity (CodedArgs 17); a newer one opens the update dialog unless the game hid it
    public void getVerForNet() {
        final UpdateManager manager = UpdateManager.sharedInstance();
        manager.fetchUpdate(new UpdateManager.ResultCallback() {
            @Override
            public void onResult(int latestVersionCode) {
                EventBus.getDefault().post(new CodedArgs(17, String.valueOf(latestVersionCode)));
                // With version 10 installed, a latest code of 12 opens the dialog and a latest
                // code of 10 only posts the event.
                if (!updateWinHidden && latestVersionCode > appVersionCode()) {
                    UpdateInfo info = new UpdateInfo(null);
                    info.type = String.valueOf(forceUpdate ? 2 : manager.getPromptStyle());
                    info.url = manager.getUpdateUrl();
                    info.description = manager.getReleaseNotes();
                    new DownloadDialogHelper(info).show(activity, true);
                }
            }
        });
    }

    /**
     * Gives 0 when the package cannot be found, so any positive latest code then counts as newer.
     */
    private int appVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getVerName() {
        return DeviceInfo.getAppVersionName(activity);
    }

    public int getVideoLimitOpenNum() {
        return AdController.getInstance().getShowCount();
    }

    // 社交代理的用户信息经事件 1 交给 Unity
    public void getWeChatInfo(int type) {
        HashMap<String, String> info = SocialAgentManager.getInstance().getUserInfo(type);
        // Posts (true, JSON) when the agent returns info, or (false, "") when it returns none.
        EventBus.getDefault().post(new CodedArgs(1, info != null, info == null ? "" : new JSONObject(info).toString()));
    }

    /**
     * SSID without the quotes Android puts around it; a null connection info gives "".
     */
    public String getWifiSSID() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : info.getSSID().replace("\"", "");
    }

    // the validator answers "" for a valid number, else the reason
    public boolean identityCardVerification(String idCard) {
        return TextUtils.isEmpty(IdCardValidator.validate(idCard));
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return AdManager.getInstance().isAdOpenInLevel(adType, level);
    }

    public boolean isAdReady(String adType) {
        return AdManager.getInstance().isAdReady(adType);
    }

    public boolean isAdTypeExist(String adType) {
        // True when at least one ad with this name is found.
        return !AdManager.getInstance().findAdsByName(adType).isEmpty();
    }

    /**
     * True when key is a number and the default fee info has an item with that id: "12" needs item
     * 12, and "x" gives false.
     */
    public boolean isBillingPointExist(String key) {
        try {
            return !TextUtils.isEmpty(getDefaultFeeItem(Integer.parseInt(key)));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isExistModule(String moduleName) {
        return AdManager.getInstance().findModule(moduleName) != null;
    }

    public boolean isSupportExit() {
        return payManager().isExitGame();
    }

    public boolean isSupportSocialAgent(int type) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(type);
    }

    // A raw event for the app's own tracker: the type names it, the content holds its JSON params
    public void kafkaReport(int type, String content) {
        try {
            // The type's decimal text names the event; content that is not a JSON object is only
            // logged.
            AnalyticsTracker.getInstance().sendEvent(String.valueOf(type), jsonToMap(content));
        } catch (JSONException e) {
            LogUtil.logInfo("AdLifecycleObserver", "kafkaReport: not JSON " + content);
        }
    }

    // shows the game's notification after `time` ms, under the key of its id
    public void notifyNotification(final int id, final String content, long time, final int type, HashMap<String,String> info) {
        final String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // The notification is built on the main thread, and negative delays are clamped to 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance(activity).showNotification(title, content, String.valueOf(id), 0, type);
            }
        }, Math.max(0, time));
    }

    public void onPageEnd(String page) {
        AnalyticsBridge.recordPageEnd(page);
    }

    public void onPageStart(String page) {
        AnalyticsBridge.recordPageStart(page);
    }

    public void openActivityNotice() {
        serverRequest(4, "openActivityNotice");
    }

    public void openActivityPage() {
        serverRequest(4, "openActivityPage");
    }

    public void openActivityWeb(String url, String title) {
        openWeb(url, title, true);
    }

    public void openAd(String type) {
        openAd(type, 0, 0, 0, 0);
    }

    public void openDB() {
        serverRequest(4, "openDB");
    }

    public void openFeedback(String content) {
        openWeb(FEEDBACK_URL + content, null, false);
    }

    public void openMiniProgram(String appId, String path) {
        SocialAgentManager.getInstance().launchMiniProgram(1, appId, path);
    }

    /**
     * Same as openYsAd; limit is not passed on.
     */
    public void openYsAdLimitSize(String type, int x, int y, int width, int height, int limit) {
        openYsAd(type, x, y, width, height);
    }

    public void orderPay(int itemId) {
        payManager().orderPay(itemId);
    }

    public void orderPay(int itemId, int itemPrice) {
        payManager().orderPay(itemId, itemPrice);
    }

    public void orderPay(int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, String paramString3, String paramString4, String paramString5) {
        payManager().orderPay(paramInt1, paramInt2, getDefaultPayType(), paramString1, paramString2, paramInt3, paramString3, paramString4, paramString5, "");
    }

    public void pullLaunchAppList(String key) {
        serverRequest(4, "pullLaunchAppList", key);
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    public void reportAbTestAction(String action) {
        serverRequest(4, "reportAbTestAction", action);
    }

    public void reportBalance(int type, int balance) {
        serverRequest(7, "reportBalance", type, balance);
    }

    public void setAccountId(String accountId) {
        AnalyticsHub.getInstance().setAccountId(accountId);
    }

    public void setConsumeOrderSwitch(boolean flag) {
        consumeOrderSwitch = flag;
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setGameSystemUrl(String url) {
        gameSystemUrl = url;
    }

    public void setHideAdFlag(int flag) {
        AdController.getInstance().setHideAdFlag(flag);
    }

    public void setPayWxFirst() {
        setPayLayoutMode(0);
    }

    public void setPayZfbFirst() {
        setPayLayoutMode(1);
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    // The game's global statistics params (JSON): common params of the hub's trackers and of the own tracker
    public void setTjParameter(String parameter) {
        try {
            HashMap<String, Object> params = jsonToMap(parameter);
            // The same map becomes the common params of both the hub and the app's own tracker.
            AnalyticsHub.getInstance().trackCommonParameter(params);
            AnalyticsTracker.getInstance().setGlobalParams(params);
        } catch (JSONException e) {
            LogUtil.logInfo("AdLifecycleObserver", "setTjParameter: not JSON " + parameter);
        }
    }

    /**
     * Converts only the top level: nested objects and arrays stay as JSONObject and JSONArray
     * values in the map.
     */
    private static HashMap<String, Object> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }

    public void setTrackArtifact(String artifact) {
        trackArtifact = artifact;
    }

    public void share(HashMap<String,String> info) {
        SocialAgentManager.getInstance().share(info);
    }

    /**
     * Does nothing on devices without a vibrator; time is in milliseconds.
     */
    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(time);
        }
    }

    /**
     * Needs both an activity and a last order from SdkManager; otherwise nothing is shown.
     */
    public void showPayFailDialog() {
        UsageRecord lastOrder = SdkManager.getInstance().getLastOrder();
        if (lastOrder != null && activity != null) {
            payManager().showPayFailDialog(activity, lastOrder);
        }
    }

    public void showToast(String message) {
        ToastUtils.show2(activity, message);
    }

    /**
     * payType and state are sent as event params and value as the event's number.
     */
    public void reportPayResult(String info, int payType, int value, int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payType", String.valueOf(payType));
        params.put("state", String.valueOf(state));
        AnalyticsBridge.recordEventValue(info, params, value);
    }

    // Pay side: started once from the game activity; results go to Unity as CodedArgs 11, each unshipped order as 26
    private OrderPayManager payManager() {
        OrderPayManager manager = OrderPayManager.getInstance();
        // init runs on every call with the current activity; only the callback wiring below
        // happens once.
        if (activity != null) {
            manager.init(activity);
        }
        if (!payStarted) {
            payStarted = true;
            manager.setPayResultCallback(new SdkManager.PayHandler() {
                @Override
                public void onPayResult(UsageRecord result) {
                    // The record's align mode picks one of three markers (see payResultText),
                    // followed by its indent, tooltip and header.
                    EventBus.getDefault().post(new CodedArgs(11, payResultText(result.getAlignMode()),
                            result.getIndent(), result.getTooltip(), result.getHeader()));
                }
            });
            manager.setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
                @Override
                public void onUnshippedResult(int code, String response) {
                    // Only code 1 posts orders: each item fetched from UpdateChecker becomes
                    // CodedArgs 26 with its title and summary.
                    if (code == 1) {
                        for (Details order : UpdateChecker.getInstance().fetchItems()) {
                            EventBus.getDefault().post(new CodedArgs(26, order.getTitle(), order.getSummary()));
                        }
                    }
                }
            });
        }
        return manager;
    }

    // The activity's markers for a paid, a cancelled and a failed order
    private static String payResultText(int code) {
        // 0 gives the paid marker, 2 the cancelled marker, and any other code, such as 1, the
        // failed marker.
        if (code == 0) {
            return StringDecoder.decode(new byte[]{}, 151);
        }
        return code == 2 ? StringDecoder.decode(new byte[]{}, 94) : StringDecoder.decode(new byte[]{}, 13);
    }

    // The real-name result goes to Unity as CodedArgs 24
    private final SdkManager.CertificationListener certificationListener = new SdkManager.CertificationListener() {
        @Override
        public void onCertification(boolean success, String message) {
            // The success flag is not forwarded; Unity gets only the message.
            EventBus.getDefault().post(new CodedArgs(24, message));
        }
    };

    // Row order of the pay-confirm dialog (PromptDialog reads it)
    private void setPayLayoutMode(int mode) {
        // setPayWxFirst stores 0 and setPayZfbFirst stores 1, under a fixed preference name and
        // key.
        SettingsReader.putInt(app.codec.text.cipher.decoder.StringDecoder.decode(new byte[]{}, 222),
                app.codec.text.cipher.decoder.StringDecoder2.decode(new byte[]{}, 161), mode);
    }

    public void updateOrderStateV3(String key) {
        updateOrderState(key);
    }

    /**
     * click sends "click", otherwise "exposure", together with the key.
     */
    public void xyxAdClickExposure(boolean click, String key) {
        AdStatsReporter.reportExposure(click ? "click" : "exposure", key);
    }
    // Tells the activity's own pause apart from the game's calls (Activity.onPause reports before the activity's code runs).
    private class PauseTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity a) {
            // Only the activity given to initContext counts; pauses and resumes of other
            // activities are ignored.
            if (a == activity) {
                paused = false;
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
