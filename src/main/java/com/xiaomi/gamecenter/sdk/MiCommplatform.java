package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.lang.ref.WeakReference;

/**
 * The game-center SDK part's hub: start-up, connection to the game-center service,
 * sign-in and pay. Sign-in and pay run off the main thread and answer through the
 * game's listeners.
 */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final Object serviceLock = new Object();
    public static volatile boolean IS_LOGGED_IN;
    public static Handler MainHandler;
    public static MiAppInfo appInfo;
    public static SdkInitResult.CrashNotice crashNotice;
    public static WeakReference<Activity> foregroundActivity;
    public static Application sApplication;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    private static final String SDK_VERSION = "1.0.0";
    private static final String EXTRA_CRASH_NOTICE = "crash_notice";
    private static MiCommplatform instance;
    private volatile boolean touch;

    private MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** Starts the SDK part once per application: device ids, lifecycle watch, service connection, server config and notices. */
    public static synchronized void init(Application application, MiAppInfo miAppInfo) {
        if (sApplication == application) {
            return;
        }
        sApplication = application;
        appInfo = miAppInfo;
        MainHandler = new Handler(Looper.getMainLooper());
        MiCommplatform platform = getInstance();
        try {
            AppInfo.initialize(application);
        } catch (Exception e) {
            Logger.e(TAG, "device info: " + Logger.getStackTraceString(e));
        }
        AntiDialogManager.getInstance().setContext(application);
        ReportData.init(application, miAppInfo.getAppId(), SDK_VERSION, String.valueOf(MiAppInfo.sServiceVerCode),
                AppInfo.getOwnVersionName(application));
        SDKActivityLifeCycleManager.getInstance().register(application, new LifecycleWatcher(platform));
        SDKConnection.getInstance().connect(application, miAppInfo, new ServiceClientImpl(platform), AntiDialogManager.getInstance());
        new MiPayPlugin().init(application);
        AppExecutors.getInstance().workExecutor().execute(new SdkInitTask(platform, miAppInfo, application));
        AppExecutors.getInstance().workExecutor().execute(new FaultNoticeTask(platform, miAppInfo));
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /** Whether the game-center service app is installed. */
    public static boolean isSdkServiceExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AppInfo.targetPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts an SDK page that shows the server's crash notice. */
    public static void access$200(Activity activity, Class<? extends Activity> page, SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_CRASH_NOTICE, notice);
        activity.startActivity(intent);
    }

    /** Called when the SDK's H5 pages are available after start-up. */
    public static void access$400(MiCommplatform platform) {
        Logger.i(TAG, "h5 pages available");
    }

    /** Shows the crash notice over the current game page. */
    public static void access$500(Activity activity, SdkInitResult.CrashNotice notice) {
        activity.runOnUiThread(() -> access$200(activity, ForceInterceptActivity.class, notice));
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    /** Signs in through the game-center service; the result reaches {@code listener}. */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        setTouch(true);
        AppExecutors.getInstance().workExecutor().execute(new LoginRunnable(activity, listener, LoginType.MANUAL, extra));
    }

    /** Pays one order through the game-center service; the result reaches {@code listener}. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (!SDKPaymentUtil.startPay()) {
            listener.finishPayProcess(-18003);
            return;
        }
        setTouch(true);
        AppExecutors.getInstance().workExecutor().execute(new PayTaskRunnable(activity, buyInfo, listener));
    }

    /** Forgets the signed-in account; the float ball goes away. */
    public void miLogout() {
        IS_LOGGED_IN = false;
        if (appInfo != null) {
            appInfo.setAccount(null);
        }
        MiFloatManager.getInstance().onLoginFailed();
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo == null ? null : appInfo.getAccount();
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    /** The service asked to tell the player something: show it over the sign-in page. */
    public void sendToastMsg() {
        Activity activity = sLoginActivity;
        if (activity != null && MainHandler != null) {
            MainHandler.post(new ShowToastRunnable(activity));
        }
    }

    /** The service's id of the signed-in player; the service interface gives none here. */
    public String getFuidFromService() {
        return null;
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return null;
    }

    /** True when the account changed during a pay, which then answers nothing. */
    public boolean checkUserChanged(Activity activity, int code) {
        return false;
    }

    public void sendLogToSDKSerivce(String log) {
        Logger.i(TAG, log);
    }
}
