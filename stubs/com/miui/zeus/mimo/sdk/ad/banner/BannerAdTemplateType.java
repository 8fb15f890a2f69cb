// Stand-in for the ad SDK's banner template enum (the ad SDK, not served). The SDK's template ids
// and layouts are not known here: every ad takes the first template, whose layout name is not known (0).
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return 0;
    }

    public int getFiveElementsTextColor() {
        return Color.GRAY;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }
}
