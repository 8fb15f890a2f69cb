// Stand-in for the ad SDK's "open the app you installed" popup view, style B (outside code), written from
// app.popup.ActivityPopupB: style A plus the app's icon (its URL is only kept; the stand-in loads no image).
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
