// Stand-in for the ad SDK's click-event enum (the ad SDK, not served). The SDK's per-area click
// settings are not known here: every click takes the default handling.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        return DEFAULT;
    }
}
