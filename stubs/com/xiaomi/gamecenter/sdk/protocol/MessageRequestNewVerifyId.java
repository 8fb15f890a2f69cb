// Stand-in for the game-center server's real-name request: the server is not part of this build, no answer.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    public MessageRequestNewVerifyId(Context context, String source, String appId, String uid, String session, String loginType) {
    }

    public String request() {
        return null;
    }
}
