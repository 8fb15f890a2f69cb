package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

import java.io.Serializable;

/** The server's answer to the SDK start-up: a code and maybe a crash notice. */
public class SdkInitResult {
    private final int code;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        this.code = json == null ? -1 : json.optInt("code", -1);
        JSONObject notice = json == null ? null : json.optJSONObject("crashNotice");
        this.crashNotice = notice == null ? null : new CrashNotice(notice.optInt("status"), notice.optInt("type"));
    }

    public int getCode() {
        return code;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /** A notice about a known fault; type 1 stops the game. */
    public static class CrashNotice implements Serializable {
        private final int status;
        private final int type;

        public CrashNotice(int status, int type) {
            this.status = status;
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }
}
