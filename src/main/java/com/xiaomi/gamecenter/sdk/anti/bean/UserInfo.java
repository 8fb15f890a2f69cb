/*
 * Holds the checked player's uid, login type and session, which are fixed at construction, plus a
 * verify id and a verified flag that are set later.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

/** The player the anti-addiction check is about. */
public class UserInfo {
    private final String uid;
    private final String loginType;
    private final String session;
    private String verifyId;
    /**
     * Stays false until setVerified is called.
     */
    private boolean verified;

    public UserInfo(String uid, String loginType, String session) {
        this.uid = uid;
        this.loginType = loginType;
        this.session = session;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
