package com.xiaomi.gamecenter.sdk.pay;

/** Result of a pay made in an SDK pay page. */
public interface PayCallback {
    void onPayFailed(int code, String message);

    void onPaySuccess(String message);

    default void onMessage(String message) {
    }

    default void onResult(int code, String message) {
    }
}
