/*
 * Builds a fixed-position native ad card. initView creates a root frame holding a media area and a
 * horizontal bottom bar, and registers their ids with a ViewBinder. canShow then sizes and places
 * those children, overlays an animated border and a close button, and positions the whole card
 * using integer values read from the tracker. setBitmap and attachView both fill the media area,
 * so initView must run before any of them, because the three view fields stay null until then.
 */
package ad.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.widget.RatioFrameLayout;
import com.ss.jjzx.mi.R;

import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.StringDecoder2;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.base.AdContainerView;
import sdk.ads.core.view.AdViewBinding.ViewBinder;
import pl.droidsonroids.gif.GifImageView;
import app.ui.FlagStore;

public class VideoNativeView extends AdContainerView {

    public RatioFrameLayout mediaView;
    public FrameLayout rootLayout;
    public LinearLayout bottomBar;

    public VideoNativeView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public boolean canShow() {
        // Each tracker value goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException rather than making canShow return false.
        int leftMargin = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 195)));
        int topMargin = Integer.parseInt(tracker.getValue(StringDecoder.decode(new byte[]{}, 252)));
        int viewWidth = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 156)));
        int viewHeight = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 227)));
        int padding = FlagStore.dpToPx(getContext(), 2.0F);
        int imageSize = FlagStore.dpToPx(getContext(), 15.0F);
        // Media height is the card width times 6/5 in integer arithmetic: width 300 gives 360, and
        // width 301 gives 361 because the remainder of 1806/5 is dropped.
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewWidth * 6 / 5);
        mediaLayoutParams.gravity = Gravity.CENTER;
        mediaLayoutParams.setMargins(padding, padding, padding, padding);
        // Children are added in order (media, bottom bar, border, close button), and each later
        // child of the FrameLayout draws above the earlier ones.
        rootLayout.addView(mediaView, mediaLayoutParams);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(bottomBar, frameLayoutParams);
        setupButtonRow(bottomBar);

        // 创建消息弹窗的动画边框
        final GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // The MATCH_PARENT border is added after the media and the bottom bar, so it is drawn over
        // both of them.
        rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 创建关闭按钮
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        imageViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
        imageViewParams.setMargins(padding, padding, padding, padding);
        // The close button is added last so it sits above the border, in the top-right corner and
        // inset by the same padding.
        rootLayout.addView(imageView, imageViewParams);

        // 添加点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoNativeView.this.destroy();
            }
        });

        // The card's own size comes straight from the tracker width and height and does not depend
        // on the 6/5 media height computed above.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;

        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView and keeps the earlier ones, so repeated calls stack
        // images in the media area.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initView() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // These ids are what the binder below looks up: the media area is bound as the ad
        // container and the bottom bar as the ad layout.
        rootLayout.setId(R.id.sdl);
        mediaView.setId(R.id.fkf);
        bottomBar.setId(R.id.cxt);
        addView(rootLayout);
        childViews.add(rootLayout);
        ViewBinder binder = new ViewBinder(rootLayout);
        binder.bindAdContainer(R.id.fkf);
        binder.bindAdLayout(R.id.cxt);
        viewBinder = binder;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 29);
    }

    @Override
    public void attachView(View view) {
        // The view fills the media area the same way as setBitmap, stacking with anything already
        // added there.
        mediaView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
