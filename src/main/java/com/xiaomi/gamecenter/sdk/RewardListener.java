package com.xiaomi.gamecenter.sdk;

/** Result of a reward query. */
public interface RewardListener {
    void onSuccess(String result, String message, boolean rewarded);

    void onError(int code);
}
