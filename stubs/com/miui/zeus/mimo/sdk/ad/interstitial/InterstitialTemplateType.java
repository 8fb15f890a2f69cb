// Stand-in for the ad SDK's interstitial template enum (outside code). No ad is served here, so no ad
// carries a known template: typeOf answers null.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH,
    TEMPLATE_DEFAULT_GH,
    TEMPLATE_CD,
    TEMPLATE_CD_HORIZONTAL,
    TEMPLATE_DEFAULT_CD,
    TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        return null;
    }

    public boolean isNeedDownloadAppIconResource() {
        return false;
    }
}
