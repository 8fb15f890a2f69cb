// Stand-in for the ad SDK's request error kinds (outside code), written from app/http's callers.
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION,
    NULL_RESPONSE,
    INVALID_RESPONSE,
    SERVER,
    NO_CONTENT
}
