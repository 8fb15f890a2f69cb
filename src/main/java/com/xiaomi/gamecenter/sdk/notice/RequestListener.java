package com.xiaomi.gamecenter.sdk.notice;

/** Hears a notice request start and fail. */
public abstract class RequestListener {
    public void onRequestStart() {
    }

    public void onRequestError(String error) {
    }
}
