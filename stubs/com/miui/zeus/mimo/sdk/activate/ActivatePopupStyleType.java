// Stand-in for the ad SDK's install-popup style (the ad SDK, not served), written from ad.cache.AdPopupManager's
// calls: the ad's style value picks popup A or B, which the app's own app.popup classes draw.
package com.miui.zeus.mimo.sdk.activate;

import app.popup.ActivityPopupA;
import app.popup.ActivityPopupB;
import app.popup.PopupListener;

public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        return "1".equals(style) ? POPUP_B : POPUP_A;
    }

    public PopupListener create() {
        return this == POPUP_B ? new ActivityPopupB() : new ActivityPopupA();
    }
}
