/*
 * Full-screen form of the image native ad. It keeps the same views and binding, but canShow makes
 * it fill its parent instead of centering it, and its type is splash.
 */
package ad.view.feed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.ads.core.view.AdHolder;

/**
 * 原生开屏：铺满屏幕的广告图。
 */
public class SplashNativeView extends ImageNativeView {

    public SplashNativeView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public boolean canShow() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public String getAdType() {
        return "splash";
    }
}
