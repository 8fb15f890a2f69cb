package com.xiaomi.gamecenter.sdk;

/** A sign-in provider handed to the start-up logger. */
public class MiOauthProvider {
}
