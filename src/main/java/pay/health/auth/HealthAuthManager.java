/*
 * Singleton that decides when and how to show the real-name authentication prompt. initAuthConfig
 * registers an AuthResultListener unless the stored health flag is already set, and after the
 * first successful login that listener schedules checkHealthAuth. checkHealthAuth does nothing
 * while auth is open. Otherwise it requires the remote "healthFlag" config to equal "1", then runs
 * showBrandAuthFlow when isStart is set or shows the in-app AuthDialog when it is not.
 * showBrandAuthFlow picks a flow by device brand: polling for the game activity, starting a
 * confirm activity or showing the dialog.
 */
package pay.health.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.Gravity;

import com.talmetec.AnalyticsBridge;
import com.device.info.DeviceInfo;
import com.rentefen.pchxao;
import com.ss.jjzx.mi.R;
import com.nordeno.ConfirmDialogActivity;

import app.stats.report.SdkManager;
import app.device.util.LogUtil;
import app.device.util.SettingsReader;
import pay.health.auth.dialog.AuthDialog;
import pay.health.auth.state.AuthStateChecker;

public class HealthAuthManager {
    public static HealthAuthManager INSTANCE = new HealthAuthManager();
    /**
     * Preference key that GameActivityPoller reads to learn whether the game activity has been
     * shown.
     */
    public static String gameActivityShownKey = "game_open_activity_has_show";
    /**
     * Read and written through the static isAuthed and setAuthed helpers; it is set on the first
     * successful login.
     */
    public boolean authed;
    /**
     * Lets showBrandAuthFlow run its brand flow at most once per manager instance.
     */
    public boolean started = false;

    public static HealthAuthManager getInstance() {
        return INSTANCE;
    }

    public void showBrandAuthFlow() {
        // Lowercased so the switch cases match whatever case the brand string uses.
        String model = DeviceInfo.getBrand().toLowerCase();
        Activity activity = SdkManager.sharedInstance().getCurrentActivity();
        LogUtil.logInfo("pay-common", " model = " + model + " activity =" + activity + " started = " + this.started);
        // started is set only after these checks pass, so a call made while there is no current
        // activity can be retried later.
        if (!TextUtils.isEmpty(model) && activity != null && !this.started) {
            this.started = true;
            // When login is open, the confirm-activity branches below return before the health
            // flag is stored, yet started stays true.
            boolean enableMask = AuthStateChecker.isLoginOpen();
            LogUtil.logInfo("pay-common", "show virtual diaog loginOpen = " + enableMask);
            // Pick the vendor-specific real-name flow by device brand
            switch (model) {
                case "oneplus":
                case "realme":
                case "oppo":
                    // This brand group defers to the poller, which prompts later from a background
                    // thread.
                    startActivityPoll();
                    break;
                case "huawei":
                case "nova":
                case "honor":
                    if (!enableMask) {
                        AnalyticsBridge.recordEvent("app_frealname_authed_pop");
                        activity.startActivity(new Intent(activity, ConfirmDialogActivity.class));
                        break;
                    } else {
                        return;
                    }
                case "xiaomi":
                case "mi":
                case "redmi":
                    if (!enableMask) {
                        AnalyticsBridge.recordEvent("app_frealname_authed_pop");
                        activity.startActivity(new Intent(activity, ConfirmDialogActivity.class));
                        break;
                    } else {
                        return;
                    }
                case "vivo":
                    if (!enableMask) {
                        AnalyticsBridge.recordEvent("app_frealname_authed_pop");
                        activity.startActivity(new Intent(activity, ConfirmDialogActivity.class));
                        break;
                    } else {
                        return;
                    }
                default:
                    // The in-app dialog needs API 17 or higher; on older devices nothing is shown,
                    // but the flag is still stored.
                    if (Build.VERSION.SDK_INT >= 17) {
                        showAuthDialog();
                        break;
                    }
                    break;
            }
            // Reached from every branch that breaks, including the poll branch, so the flag is
            // stored before the poller has prompted.
            SettingsReader.putBoolean("healthFlag", "isHealthFlag", true);
        }
    }

    public final void startActivityPoll() {
        Activity activity = SdkManager.sharedInstance().getCurrentActivity();
        if (activity != null) {
            new Thread(new GameActivityPoller(this, activity)).start();
        }
    }

    public void showAuthDialog() {
        Activity activity = SdkManager.sharedInstance().getCurrentActivity();
        // Activity.isDestroyed needs API 17, which both callers check first.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Dialog dialog = new AuthDialog(activity, R.style.q_5);
            dialog.show();
            AnalyticsBridge.recordEvent("app_frealname_authed_pop");
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // Dialog width is 80% of the shorter screen side
            if (width > height) {
                width = height;
            }
            layoutParams.width = (int) (((double) width) * 0.8d);
            // -2 is WRAP_CONTENT, so the height follows the dialog's content.
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
        }
    }

    public void initAuthConfig(boolean isStart) {
        LogUtil.logInfo("pay-common", "begin initAuthCfg");
        // Once any flow has stored this flag, later calls register no listener, so no further
        // prompt is scheduled.
        boolean isHealthFlag = SettingsReader.getBoolean("healthFlag", "isHealthFlag", false);
        LogUtil.logDebug("pay-common", "isHealthFlag:" + isHealthFlag);
        if (!isHealthFlag) {
            SdkManager.sharedInstance().addListener(new AuthResultListener(this, isStart));
        }
    }

    public void checkHealthAuth(boolean isStart) {
        String healthFlag = pchxao.requestConfig("healthFlag");
        boolean enableMask = AuthStateChecker.isAuthOpen();
        LogUtil.logDebug("pay-common", "authOpen:" + enableMask + " healthKey =" + healthFlag);
        if (!enableMask) {
            boolean isNeedShowDialog = true;
            if (isStart) {
                // With isStart set, the brand flow replaces the in-app dialog; isNeedShowDialog is
                // cleared even when the config is not "1".
                if (!TextUtils.isEmpty(healthFlag) && healthFlag.equals("1")) {
                    showBrandAuthFlow();
                }
                isNeedShowDialog = false;
            }
            // Without isStart, the plain dialog is shown only when the config is "1" and the API
            // level is 17 or higher.
            if (isNeedShowDialog && !TextUtils.isEmpty(healthFlag) && healthFlag.equals("1") && Build.VERSION.SDK_INT >= 17) {
                showAuthDialog();
            }
        }
    }

    public static boolean isAuthed(HealthAuthManager manager) {
        return manager.authed;
    }

    public static boolean setAuthed(HealthAuthManager manager, boolean authed) {
        manager.authed = authed;
        // Returns the value that was just written.
        return authed;
    }

}
