/*
 * Picks a splash ad layout template from the orientation of the host activity; each constant
 * supplies its own layout resource id, looked up by name through ResourceIds.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import app.util.ResourceIds;
import app.util.ViewActivityUtils;

public enum SplashAdTemplateType {
    TEMPLATE {
        @Override
        public int getLayoutId() {
            return ResourceIds.getIdId("mimo_splash_view_ad_template");
        }

        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }
    }, TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceIds.getIdId("mimo_splash_view_ad_template_horizontal");
        }
    };

    /**
     * A null or unusable activity falls back to the horizontal template; otherwise any orientation
     * other than landscape, including portrait or undefined, yields TEMPLATE.
     */
    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity == null || ViewActivityUtils.isActivityUnusable(activity)) {
            return TEMPLATE_HORIZONTAL;
        }

        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return TEMPLATE;
        } else {
            return TEMPLATE_HORIZONTAL;
        }
    }


    public abstract int getLayoutId();

}
