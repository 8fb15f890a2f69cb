package com.xiaomi.onetrack.util;

/**
 * Whether the user accepted the app's privacy policy, sent with each event.
 */
public class PrivacyStatus {
    private final boolean accepted;

    public PrivacyStatus(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean getStatus() {
        return accepted;
    }
}
