/*
 * Reads the code, verified flag and verify id from a JSON answer.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** The server's answer to a real-name check. */
public class MessageVerifyId {
    private final int code;
    private final boolean verified;
    private final String verifyId;

    public MessageVerifyId(JSONObject json) {
        // Absent keys give -1, false and an empty id, so a bare {} still builds an object.
        this.code = json.optInt("code", -1);
        this.verified = json.optBoolean("verified", false);
        this.verifyId = json.optString("verifyId", "");
    }

    public int getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getVerifyId() {
        return verifyId;
    }
}
