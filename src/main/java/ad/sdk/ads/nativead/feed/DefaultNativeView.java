/*
 * An ImageNativeView variant that reports "default" as its ad type and otherwise behaves like its
 * parent.
 */
package ad.sdk.ads.nativead.feed;

import android.content.Context;

import ad.view.feed.ImageNativeView;
import sdk.ads.core.view.AdHolder;

/**
 * 其它样式的图片原生广告。
 */
public class DefaultNativeView extends ImageNativeView {

    public DefaultNativeView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public String getAdType() {
        return "default";
    }
}
