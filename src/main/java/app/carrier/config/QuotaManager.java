/*
 * Keeps a per-month usage total in SharedPreferences and checks requested counts against limits
 * that depend on a cached level, showing a modal dialog when a request is blocked. loadPreferences
 * must run first, because prefs starts null and every other method reads or writes it. recordUsage
 * and addUsage grow the total, and resetIfMonthChanged zeroes it when the calendar month moves on.
 * When a DialogService is registered, its total replaces the local one before recording and before
 * checking.
 */
package app.carrier.config;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.pchxao;
import com.ss.jjzx.mi.R;

import app.base.text.StringDecoder;
import app.base.text.TextDecoder;
import app.cache.ActivityTracker;
import app.carrier.config.record.UsageRecord;
import app.config.SplashConfig;
import app.device.util.ConfigFactory;
import app.device.util.LogUtil;
import app.device.util.MainThreadRunner;
import app.device.util.Prefs;
import app.notification.registry.ServiceLocator;
import app.module.common.util.registry.sdk.DialogService;
import app.stats.report.SdkManager;

import java.util.Calendar;

public class QuotaManager {

    /**
     * Stays null until loadPreferences assigns it, and nothing else sets it.
     */
    public SharedPreferences prefs = null;

    /**
     * -1 marks the level as not yet read. consumeQuota parses it once from Prefs and reuses the
     * cached value on later calls.
     */
    public int level = -1;
    /**
     * In-memory running total; it is overwritten by the DialogService value whenever that service
     * is present.
     */
    public int usedAmount = 0;

    /**
     * Only records when the align mode is 0. The month check runs first so the added usage counts
     * toward the current month, and the current time is then saved.
     */
    public void recordUsage(UsageRecord config) {
        resetIfMonthChanged();
        if (config.getAlignMode() == 0) {
            addUsage(config.getIndent());
            SharedPreferences.Editor editor = prefs.edit();
            long j = System.currentTimeMillis();
            editor.putLong(StringDecoder.decode(new byte[]{}, 201), j).apply();
            try {
                DialogService ds = ServiceLocator.dialogService;
                // Any exception from the service is swallowed, leaving the locally updated total
                // in place.
                if (ds != null) {
                    ds.recordUsage(config.getIndent());
                    usedAmount = ServiceLocator.dialogService.getUsedAmount();
                }
            } catch (Throwable t) {}
        }
    }

    public void loadPreferences(String spName) {
        // Mode 0 is Context.MODE_PRIVATE. The stored total is read before the month check, so a
        // stale total from a previous month is zeroed right away.
        prefs = ActivityTracker.getInstance().getApplication().getApplicationContext().getSharedPreferences(spName, 0);
        usedAmount = prefs.getInt(StringDecoder.decode(new byte[]{}, 245), 0);
        resetIfMonthChanged();
    }

    public final void showLimitDialog(String message) {
        // Posted to the main thread because it builds and shows views; callers may be on any
        // thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(SdkManager.sharedInstance().getContext(), R.style.LimitDialog);
                // Back can dismiss the dialog but a touch outside it cannot, so the user has to
                // act on it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params != null) {
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(params);
                }
                LinearLayout rv = (LinearLayout) (LayoutInflater
                        .from(SdkManager.sharedInstance().getContext()))
                        .inflate(R.layout.dialog_limit, null);
                TextView tv_content = (TextView) rv.findViewById(R.id.tv_content);
                TextView tv_OK = (TextView) rv.findViewById(R.id.tv_OK);
                // Fixes the width at 80% of the screen, for example 1080 px wide gives 864 px.
                int width = ConfigFactory.from(SdkManager.sharedInstance().getContext()).getScreenWidth() * 4 / 5;
                dialog.setContentView(rv, new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));
                tv_OK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                tv_content.setText(message);
                dialog.show();
            }
        });
    }

    /**
     * Only the MONTH field is compared, not the year. A missing stored timestamp defaults to now,
     * so a first run never triggers a reset.
     */
    public void resetIfMonthChanged() {
        Calendar now = Calendar.getInstance();
        long nowTime = System.currentTimeMillis();
        now.setTimeInMillis(nowTime);
        int nowMonth = now.get(Calendar.MONTH);

        Calendar storeCal = Calendar.getInstance();
        long storeTime = prefs.getLong(StringDecoder.decode(new byte[]{}, 51), nowTime);
        storeCal.setTimeInMillis(storeTime);
        int month = storeCal.get(Calendar.MONTH);

        if (nowMonth != month) {
            // Clears both the persisted counter and the in-memory total so they stay in agreement.
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 199), 0).apply();
            usedAmount = 0;
        }
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    /**
     * Returns true and shows a dialog when the amount is not allowed for the current level.
     */
    public boolean consumeQuota(int countNum) {
        String configValue = pchxao.getConfigValue(StringDecoder.decode(new byte[]{}, 32));
        // Returns false (not blocked) when the config value is missing or equals the decoded
        // string, and SplashConfig is also disabled; otherwise the limit checks run.
        if (!(configValue != null && !configValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 190)))
                && !SplashConfig.getInstance().isEnabled()
        ) {
            return false;
        }
        try {
            DialogService ds = ServiceLocator.dialogService;
            if (ds != null) {
                usedAmount = ds.getUsedAmount();
            }
        } catch (Throwable t) {

        }
        if (level == -1) {
            String levelKey;
            String defaultLevel;
            // Chooses which key and default to read depending on whether another Prefs string is
            // empty. parseInt throws NumberFormatException on a non-numeric value.
            if (TextUtils.isEmpty(Prefs.getString(TextDecoder.decode(new byte[]{}, 128), ""))) {
                levelKey = TextDecoder.decode(new byte[]{}, 9);
                defaultLevel = StringDecoder.decode(new byte[]{}, 66);
            } else {
                levelKey = StringDecoder.decode(new byte[]{}, 53);
                defaultLevel = StringDecoder.decode(new byte[]{}, 109);
            }
            level = Integer.parseInt(Prefs.getString(levelKey, defaultLevel));
        }
        LogUtil.logDebug(TextDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 119) + usedAmount + StringDecoder.decode(new byte[]{}, 53) + level);
        boolean result = false;
        String msg = null;
        // Levels below 8 are always blocked. Levels 8 to 15 are blocked when one count exceeds
        // 5000 or the new total would pass 20000, and levels 16 to 17 use 10000 and 40000. Level
        // 18 and up is never blocked.
        if (level < 0) {
            msg = StringDecoder.decode(new byte[]{}, 102);
            result = true;
        } else if (level < 8) {
            msg = StringDecoder.decode(new byte[]{}, 159);
            result = true;
        } else if ((level < 16) && (countNum > 5000 || (usedAmount + countNum) > 20000)) {
            result = true;
            // Remaining allowance, clamped at 0 and shown divided by 100. For example, used 18000
            // gives 2000, shown as 20.0, and used 21000 gives 0.
            int surplus = 20000 - usedAmount;
            surplus = surplus >= 0 ? surplus : 0;
            msg = TextDecoder.decode(new byte[]{}, 80) + (((float) surplus) / (float) 100) + StringDecoder.decode(new byte[]{}, 93);
        } else if (level < 18 && (countNum > 10000 || (usedAmount + countNum) > 40000)) {
            result = true;
            int surplus = 40000 - usedAmount;
            surplus = surplus >= 0 ? surplus : 0;
            msg = StringDecoder.decode(new byte[]{}, 195) + (((float) surplus) / (float) 100) + TextDecoder.decode(new byte[]{}, 161);
        }
        if (result){
            showLimitDialog(msg);
        }
        return result;
    }

    /**
     * Makes two separate writes: first the new running total, then the previous getStoredUsage
     * value plus this count.
     */
    public void addUsage(int countNum) {
        usedAmount += countNum;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TextDecoder.decode(new byte[]{}, 65), getUsedAmount()).apply();

        SharedPreferences.Editor store = prefs.edit();
        store.putInt(StringDecoder.decode(new byte[]{}, 57), (getStoredUsage() + countNum)).apply();
    }

    public int getStoredUsage() {
        // Returns 0 when nothing has been stored yet.
        return prefs.getInt(TextDecoder.decode(new byte[]{}, 36), 0);
    }
}
