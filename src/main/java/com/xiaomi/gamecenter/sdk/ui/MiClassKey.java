package com.xiaomi.gamecenter.sdk.ui;

/** Keys of the SDK's own pages. */
public class MiClassKey {
    public static final String CLS_LOGIN = "login";
}
