/*
 * Adds an animated GIF border over the image native ad and reports its type as gif. Layout,
 * binding and bitmap handling are all inherited.
 */
package ad.view.feed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.jjzx.mi.R;

import pl.droidsonroids.gif.GifImageView;
import sdk.ads.core.view.AdHolder;

/**
 * 带动画边框的图片原生广告（样式6-8）。
 */
public class NativeGifAdView extends ImageNativeView {

    public NativeGifAdView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public void initView() {
        super.initView();
        GifImageView border = new GifImageView(getContext());
        border.setBackgroundResource(R.drawable.native_msg_gif_border);
        // initView has already added mediaView, the row and the close button, so index 1 puts the
        // border just above mediaView and below the row and the close button.
        addView(border, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdType() {
        return "gif";
    }
}
