// Stand-in for the ad SDK's reward-video template enum (the ad SDK, not served). The SDK's template
// ids are not known here: every ad takes the first template.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_1, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo info) {
        return TEMPLATE_1;
    }

    public boolean isNeedDownloadAppIconResource() {
        return false;
    }
}
