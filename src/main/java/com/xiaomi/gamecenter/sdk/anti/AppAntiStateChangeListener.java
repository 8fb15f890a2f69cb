package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction state changes. */
public class AppAntiStateChangeListener {
    /** Checks, blocking, whether the player passed the real-name check. */
    public interface Verifier {
        boolean verify();
    }
}
