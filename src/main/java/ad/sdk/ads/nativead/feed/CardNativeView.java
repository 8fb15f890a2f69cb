/*
 * An ImageNativeView variant whose only change is reporting "card" as its ad type; construction
 * passes straight to the parent.
 */
package ad.sdk.ads.nativead.feed;

import android.content.Context;

import ad.view.feed.ImageNativeView;
import sdk.ads.core.view.AdHolder;

/**
 * 卡片原生广告（16-18以外的样式）。
 */
public class CardNativeView extends ImageNativeView {

    public CardNativeView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public String getAdType() {
        return "card";
    }
}
