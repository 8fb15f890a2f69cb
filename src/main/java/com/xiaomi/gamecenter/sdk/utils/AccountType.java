package com.xiaomi.gamecenter.sdk.utils;

/** Kind of account a pay was made with. */
public enum AccountType {
    MI, APP
}
