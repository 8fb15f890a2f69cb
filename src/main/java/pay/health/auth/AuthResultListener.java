/*
 * Listens for SDK events and reacts only to the first successful login for its manager. It marks
 * the manager as authed, so later logins are ignored, and then schedules AuthRetryRunnable on the
 * main thread after a delay. The delay defaults to 20000 ms and can be replaced by the remote
 * config extra "healthAuthTime". A value that fails to parse is logged and the default is kept.
 */
package pay.health.auth;

import android.text.TextUtils;

import app.config.SplashConfig;
import app.sdk.core.service.event.EventResult;
import app.sdk.core.service.event.EventType;
import app.stats.report.SdkManager;
import app.device.util.LogUtil;
import app.device.util.ThreadUtils;

public class AuthResultListener implements SdkManager.ResultListener {
    public final HealthAuthManager manager;
    /**
     * Passed on unchanged to checkHealthAuth as its isStart argument.
     */
    public final boolean flag;

    public AuthResultListener(HealthAuthManager manager, boolean flag) {
        this.manager = manager;
        this.flag = flag;
    }

    @Override
    public void onEvent(EventType type, EventResult result) {
        if (type != null && type == EventType.LOGIN && result != null
                && result == EventResult.SUCCESS && !HealthAuthManager.isAuthed(this.manager)) {
            LogUtil.logDebug("pay-common", "type:" + type + ",result:" + result);
            // Set before scheduling, so a second LOGIN success arriving during the delay schedules
            // no second check.
            HealthAuthManager.setAuthed(this.manager, true);
            // Delay in ms before the health check; remote config may override it
            int delay = 20000;
            String configuredDelay = SplashConfig.getInstance().getExtra("healthAuthTime");
            if (!TextUtils.isEmpty(configuredDelay)) {
                try {
                    // For example, "5000" shortens the wait to five seconds, while "abc" throws
                    // and is logged by the catch.
                    delay = Integer.parseInt(configuredDelay);
                } catch (Exception e) {
                    LogUtil.logDebug("pay-common", "healthAuthTime e:" + e.toString());
                }
            }
            ThreadUtils.postToMainThreadDelayed(new AuthRetryRunnable(this), delay);
        }
    }
}
