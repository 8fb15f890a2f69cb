/*
 * Runs after the post-login delay and calls checkHealthAuth on the listener's manager with the
 * listener's stored flag.
 */
package pay.health.auth;

public class AuthRetryRunnable implements Runnable {
    public final AuthResultListener listener;

    public AuthRetryRunnable(AuthResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.manager.checkHealthAuth(this.listener.flag);
    }
}
