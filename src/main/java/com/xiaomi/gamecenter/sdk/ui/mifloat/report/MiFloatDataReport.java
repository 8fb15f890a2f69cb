/*
 * Sends page-view events under the page name "float": one when the ball shows and one when its
 * menu shows.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** Statistics of the float ball. */
public class MiFloatDataReport {
    public static void reportFloatShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("float").curpageEventName("show").build());
    }

    public static void reportMenuShown() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("float").curpageEventName("menu").build());
    }
}
