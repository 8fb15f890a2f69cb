// Stand-in for the game-center server's reward query: the server is not part of this build, no answer.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageFactory {
    public static String queryReward(Context context, String appId, String packageName, int versionCode, String versionName) {
        return null;
    }
}
