// Stand-in for the ad SDK's advertising-id helper (outside code): no advertising id is available here.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {

    private static final AdvertisingIdHelper instance = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return instance;
    }

    // the advertising id
    public String c() {
        return "";
    }
}
