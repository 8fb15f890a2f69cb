package com.xiaomi.gamecenter.channel.frs;

/** The APK's ZIP records or signing block are not laid out as expected. */
public class FrsFormatException extends Exception {
    public FrsFormatException(String message) {
        super(message);
    }
}
