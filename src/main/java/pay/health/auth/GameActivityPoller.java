/*
 * Background loop started by HealthAuthManager.startActivityPoll. Every second it reads a stored
 * flag saying whether the game activity has been shown, together with the auth and login states.
 * Once the activity has been shown, it posts AuthDialogRunnable if neither auth nor login is open,
 * and otherwise simply stops. Until that flag is set, it keeps polling with no limit.
 */
package pay.health.auth;

import android.app.Activity;

import app.messaging.MessageDispatcher;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import pay.health.auth.state.AuthStateChecker;

public class GameActivityPoller implements Runnable {
    public final Activity activity;

    public GameActivityPoller(HealthAuthManager manager, Activity activity) {
        this.activity = activity;
    }

    // Polls once a second until the game activity has been shown
    @Override
    public void run() {
        boolean exit = false;
        while (true) {
            boolean hasGameOpenActivity = Prefs.getBoolean(HealthAuthManager.gameActivityShownKey, false);
            // A prompt is wanted only when auth and login are both closed.
            boolean enableMask = !AuthStateChecker.isAuthOpen() && !AuthStateChecker.isLoginOpen();
            LogUtil.logNotice("pay-common", "game activity hasShow: " + hasGameOpenActivity + "  enableAuthMask =" + enableMask);
            if (hasGameOpenActivity && enableMask) {
                MessageDispatcher.getInstance().post(new AuthDialogRunnable(this));
                exit = true;
            } else if (hasGameOpenActivity && !enableMask) {
                exit = true;
            }
            if (!exit) {
                AuthStateChecker.sleep(1000);
            } else {
                return;
            }
        }
    }
}
