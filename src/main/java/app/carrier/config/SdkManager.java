/*
 * Single shared holder for a pay channel: the application context, a weak reference to the current
 * activity, a plugin table keyed by type and a QuotaManager. init must run before the methods that
 * read the context, such as the auth preference calls. Each pay result flows through processOrder,
 * which records it against the quota, passes successes to UpdateChecker and delivers every result
 * to PayBridge. Real-name checks, the exit prompt and store links are handled here too, using the
 * current activity whenever a screen is needed.
 */
package app.carrier.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.jb.order.PayDialogPlugin;
import com.pay.plugin.BillingPlugin;
import com.paybridge.PayBridge;
import com.plugin.base.BasePlugin;
import com.ss.jjzx.mi.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import app.carrier.config.record.UsageRecord;
import app.device.util.LogUtil;
import app.dialog.IdCardValidator;
import pay.health.auth.HealthAuthManager;

/**
 * 渠道支付 SDK 管理：支付插件表、支付结果、实名认证、退出/更多游戏/评分/商店
 * 结果码（alignMode）：0 成功，1 失败，2 取消，-2 未就绪
 */
public class SdkManager {
    private static final String TAG = "pay-sdk";
    private static final SdkManager instance = new SdkManager();

    public interface PayProvider {
        void onFail();

        void onTradeId(UsageRecord order);
    }

    public interface PayHandler {
        void onPayResult(UsageRecord result);
    }

    public interface CertificationListener {
        void onCertification(boolean success, String message);
    }

    /**
     * Insertion-ordered, so among ready plugins of equal level the one registered first becomes
     * the default.
     */
    private final Map<Integer, BasePlugin> plugins = new LinkedHashMap<>();
    private final QuotaManager quotaManager = new QuotaManager();
    private Context context;
    /**
     * Replaced on init with an activity and on onCreate and onResume; cleared only when that same
     * activity is destroyed.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private CertificationListener certificationListener;
    private Runnable certificationFallback;
    private Runnable openExitGameCallback;
    private boolean authForceClose = false;
    /**
     * The latest order passed to processOrder, whatever its result code.
     */
    private UsageRecord lastOrder;

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        // ctx must not be null; the activity reference is updated on every call, even when the
        // context is already set.
        if (ctx instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) ctx);
        }
        // A repeat call with the same application context stops here, so quota preferences and pay
        // plugins are set up only once per context.
        if (context == ctx.getApplicationContext()) {
            return;
        }
        context = ctx.getApplicationContext();
        quotaManager.loadPreferences("pay_quota");
        // pay plugins of this build: order pay (11), second pay (10), the pay-way dialog (13)
        new BillingPlugin(11).init(context);
        new BillingPlugin(10).init(context);
        new PayDialogPlugin().init(context);
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public QuotaManager getQuotaManager() {
        return quotaManager;
    }

    public void register(BasePlugin plugin) {
        // A second plugin of the same type replaces the first but keeps its original place in the
        // table.
        plugins.put(plugin.getType(), plugin);
    }

    public BasePlugin findPlugin(int type) {
        return plugins.get(type);
    }

    // The ready plugin of the lowest level pays by default; higher levels wrap the others
    public int getDefaultPayType() {
        // Example: type 11 ready at level 2, type 10 not ready at level 1 and type 13 ready at
        // level 1 gives 13; with no ready plugin the result is 0.
        BasePlugin best = null;
        for (BasePlugin plugin : plugins.values()) {
            if (plugin.isReady() && (best == null || plugin.getLevel() < best.getLevel())) {
                best = plugin;
            }
        }
        return best == null ? 0 : best.getType();
    }

    public UsageRecord getLastOrder() {
        return lastOrder;
    }

    // End of a pay: counted against the spending limit, a paid order kept as unshipped, then reported
    public void processOrder(UsageRecord order) {
        lastOrder = order;
        // Skipped while QuotaManager has no preferences loaded.
        if (quotaManager.prefs != null) {
            quotaManager.recordUsage(order);
        }
        if (order.getAlignMode() == 0) {
            UpdateChecker.getInstance().addRecord(order);
        }
        LogUtil.logInfo(TAG, "pay result " + order.getAlignMode() + " order " + order.getHeader());
        // Every result code, not only success, reaches PayBridge.
        PayBridge.deliverResult(order);
    }

    // A result found later (order check): reported like any other
    public void submitPayOrder(UsageRecord order) {
        processOrder(order);
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        // A late destroy of an older activity does not clear a newer one that has since resumed.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
        // Sets the context from the application; the activity reference is left as it was.
        init(app);
    }

    public boolean isCertificationed() {
        return authPrefs().getBoolean("certified", false);
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setCertificationFallback(Runnable fallback) {
        certificationFallback = fallback;
    }

    public void setAuthForceClose(boolean force) {
        authForceClose = force;
    }

    /**
     * The listener is called later from certify, with the validation error as its message.
     */
    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
        HealthAuthManager.getInstance().showAuthDialog();
    }

    // Real-name check of an ID number; a refused check closes the game when forced
    public boolean certify(String name, String idNumber) {
        String error = IdCardValidator.validate(idNumber);
        // An error text that is null or empty means the ID number passed.
        boolean success = TextUtils.isEmpty(error);
        // Stored on every check, so a failed check erases an earlier success.
        authPrefs().edit().putBoolean("certified", success).apply();
        if (certificationListener != null) {
            certificationListener.onCertification(success, error);
        }
        if (!success && authForceClose) {
            // On a forced close, the fallback runs before the current activity is finished.
            if (certificationFallback != null) {
                certificationFallback.run();
            }
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return success;
    }

    private SharedPreferences authPrefs() {
        // Needs the context from init; before init this call fails.
        return context.getSharedPreferences("pay_auth", Context.MODE_PRIVATE);
    }

    public boolean isExitGame() {
        return true;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    // Asks before the game closes
    public void openExitGame() {
        Activity activity = getCurrentActivity();
        // With no current activity, no prompt appears and the game is not closed.
        if (activity == null) {
            return;
        }
        // Only the confirm button leads to exitGame; the cancel button just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.pay_exit_message)
                .setPositiveButton(R.string.pay_exit_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                })
                .setNegativeButton(R.string.pay_exit_cancel, null)
                .show();
    }

    public void exitGame() {
        // The callback runs before the activity is finished.
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    // This channel has no more-games page
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
        LogUtil.logInfo(TAG, "no more-games page in this channel");
    }

    /**
     * Opens the store page of this app's own package; returns false before init.
     */
    public boolean openAppraise() {
        return context != null && openMarket(context.getPackageName());
    }

    public boolean openMarket(String packageName) {
        Activity activity = getCurrentActivity();
        Context ctx = activity != null ? activity : context;
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (activity == null) {
            // A non-activity context needs a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure to start, such as no app handling market links, is logged and returned
            // as false.
            LogUtil.logInfo(TAG, "no market: " + e);
            return false;
        }
    }

    // vivo game privileges do not exist in this channel
    public void setvivoPrivilegeGame(Runnable r) {
        LogUtil.logInfo(TAG, "no vivo privilege in this channel");
    }
}
