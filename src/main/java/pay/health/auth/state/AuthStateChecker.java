/*
 * Holds two process-wide flags in volatile statics so every thread sees the latest write; only the
 * auth flag has a setter here.
 */
package pay.health.auth.state;

/**
 * 实名认证与登录界面是否正在显示
 */
public class AuthStateChecker {
    private static volatile boolean authOpen = false;
    private static volatile boolean loginOpen = false;

    public static boolean isAuthOpen() {
        return authOpen;
    }

    public static void setAuthOpen(boolean open) {
        authOpen = open;
    }

    public static boolean isLoginOpen() {
        return loginOpen;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt status so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
