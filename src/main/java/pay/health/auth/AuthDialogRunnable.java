/*
 * Runs on the message dispatcher once the poller decides to prompt. It logs, stores the health
 * flag in settings so that initAuthConfig registers no listener on later starts, records an
 * analytics event and shows a toast on the poller's activity.
 */
package pay.health.auth;

import com.talmetec.AnalyticsBridge;
import com.ss.jjzx.mi.R;

import toast.ToastUtils;
import app.device.util.LogUtil;
import app.device.util.SettingsReader;

public class AuthDialogRunnable implements Runnable {
    public final GameActivityPoller poller;

    public AuthDialogRunnable(GameActivityPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        LogUtil.logNotice("pay-common", "auth dialog show");
        SettingsReader.putBoolean("healthFlag", "isHealthFlag", true);
        AnalyticsBridge.recordEvent("app_frealname_authed_pop");
        ToastUtils.show2(this.poller.activity, this.poller.activity.getResources().getString(R.string.ua1));
    }
}
