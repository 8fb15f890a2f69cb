package com.xiaomi.gamecenter.sdk.account;

/** Account properties the service keeps for the float ball. */
public class MilinkAccountProps {
}
