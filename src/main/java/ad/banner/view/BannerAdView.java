package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.ss.jjzx.mi.R;

import analytics.tracking.EventManager;
import app.util.ThreadUtils;
import app.util.LevelLogger;
import app.util.ResourceIds;
import app.util.ThreadPools;
import app.util.AppContext;
import app.util.ScreenSizeHelper;
import app.util.ViewFinder;
import app.net.ImageUtils;
import app.sdk.core.base.common.utils.device.DeviceInfo;

import codec.text.strings.runtime.decoder.StringDecoder2;
import codec.text.strings.runtime.decoder.StringDecoder;

/**
 * Banner ad view that binds the ad template and forwards clicks with touch information.
 */
public final class BannerAdView extends FrameLayout {
    public long touchDownTime;
    public BaseAdInfo adInfo;
    public Listener listener;
    public EventManager touchInfo = new EventManager();
    public int layoutType = 0;
    public int touchSlop = -1;
    public ViewGroup inflatedRoot;

    public ViewGroup bannerRoot;
    public ImageView picture;
    public ViewFlipper flipper;
    public ImageView icon;
    public TextView summary;
    public TextView button;
    public TextView adMark;
    public ImageView forward;
    public ImageView logo;

    public Context hostContext;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        int layoutId = layoutType = ScreenSizeHelper.resolveQualityKey(adInfo.getTemplateType());
        inflatedRoot = (ViewGroup) ViewFinder.inflateRoot(hostContext, layoutId, this);
        bindViews();

        final String imgPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgPath)) {
            dismissAd();
        } else {
            setImage(imgPath);
        }
    }

    /**
     * Notifies the listener that the ad is dismissed.
     */
    public void dismissAd() {
        LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 238),
                StringDecoder.decode(new byte[]{}, 231));
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Decodes the image off the main thread and binds it to the template.
     *
     * @param imgPath Local path of the ad image.
     */
    private void setImage(final String imgPath) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imgPath, ImageUtils.getOptions());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureLayoutOf()) {
                            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 73),
                                    StringDecoder.decode(new byte[]{}, 209));
                            flipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                int layoutId = ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 143));
                                ImageView view = (ImageView) ViewFinder.inflateAdView(hostContext, layoutId,
                                        ClickAreaType.TYPE_PICTURE);
                                view.setImageBitmap(bitmap);
                                view.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(view);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();

                            adMark.setText(adInfo.getAdMark());
                            summary.setTextColor(getResources().getColor(DeviceInfo.isDarkMode(getContext())
                                    ? R.color.mimo_adBlack_dark_mode : R.color.mimo_adBlack));
                            summary.setText(adInfo.getSummary());
                            showSecondaryAction();
                            showHighlightButton();
                            playButtonAnimation();
                        } else {
                            // Picture.
                            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 40),
                                    StringDecoder.decode(new byte[]{}, 159));
                            picture.setImageBitmap(bitmap);
                            adMark.setText(adInfo.getAdMark());
                        }
                        showAd();
                    }
                });
            }
        });
    }

    /**
     * Set the view visible and notify the listener.
     */
    public void showAd() {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 168),
                StringDecoder2.decode(new byte[]{}, 20));
        BannerAdView.this.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow(BannerAdView.this);
        }
    }

    /**
     * Bind clicker separately.
     */
    public final void bindViews() {
        View binder;
        if (!isPictureLayoutOf()) {
            // Summary view.
            summary = (TextView) ViewFinder.findClickView(inflatedRoot,
                    ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 223)), ClickAreaType.TYPE_SUMMARY);
            // Image flipper.
            flipper = (ViewFlipper) ViewFinder.findView(inflatedRoot,
                    ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 228)));
            // Action button.
            button = (TextView) ViewFinder.findClickView(inflatedRoot,
                    ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 175)), ClickAreaType.TYPE_BUTTON);
            // Icon shown until the button animation starts.
            icon = (ImageView) ViewFinder.findView(inflatedRoot,
                    ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 78)));
            Glide.with(hostContext).load(ResourceIds.getAnimId(StringDecoder.decode(new byte[]{}, 244))).into(icon);
            bindClick(summary, getBannerViewClickListener());
            binder = button;
        } else {
            // Image view.
            picture = (ImageView) ViewFinder.findClickView(inflatedRoot,
                    ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 34)), ClickAreaType.TYPE_PICTURE);
            binder = picture;
        }
        bindClick(binder, getBannerViewClickListener());

        // Root node.
        bannerRoot = (ViewGroup) ViewFinder.findClickView(inflatedRoot,
                ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 162)), ClickAreaType.TYPE_OTHER);
        // Ad mark.
        adMark = (TextView) ViewFinder.findClickView(inflatedRoot,
                ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 176)), ClickAreaType.TYPE_ADMARK);
        logo = (ImageView) ViewFinder.findView(inflatedRoot,
                ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 250)));
        // Forward clicker.
        forward = (ImageView) ViewFinder.findClickView(inflatedRoot,
                ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 156)), ClickAreaType.TYPE_FORWARD);

        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMark, getBannerViewClickListener());
        bindClick(forward, getBannerViewClickListener());
        bindClick(logo, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogoClick();
                }
            }
        });
    }

    /**
     * Assign the clicker to each named view.
     *
     * @param view     A named view, like image, text, etc.
     * @param listener Listen the interaction.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Query if the ad's template type is the animated-button template.
     */
    public final boolean isTemplateMatch() {
        return adInfo.getTemplateType()
                .equals(StringDecoder.decode(new byte[]{}, 84));
    }

    /**
     * Query if the view is relating to picture template.
     */
    public final boolean isPictureLayoutOf() {
        return layoutType == ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 164));
    }

    /**
     * Query if the highlight layout is in use.
     */
    public final boolean isHighlightLayout() {
        return layoutType == ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 15));
    }

    /**
     * Query if the secondary action layout is in use.
     */
    public final boolean isSecondaryLayout() {
        return layoutType == ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 13));
    }

    /**
     * Stops the flipper and the button animation.
     */
    public void stopAnimations() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 87),
                StringDecoder.decode(new byte[]{}, 33));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (button != null) {
            button.clearAnimation();
        }
    }

    /**
     * Hides the icon and animates the button.
     */
    public final void playButtonAnimation() {
        if (isTemplateMatch()) {
            icon.setVisibility(GONE);
            button.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    ResourceIds.getStringId(StringDecoder.decode(new byte[]{}, 32))));
        }
    }

    /**
     * Show secondary action view.
     */
    public final void showSecondaryAction() {
        // Load action view.
        if (isSecondaryLayout()) {
            bindBannerButton();
        }
    }

    /**
     * Binds the banner button and highlights it after a delay.
     */
    public final void showHighlightButton() {
        if (isHighlightLayout()) {
            bindBannerButton();
            AppContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // White text on the highlight background.
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundResource(ResourceIds.getAnimId(StringDecoder2.decode(new byte[]{}, 36)));
                }
            }, 1000);
        }
    }

    /**
     * Binds the banner button text and click listener.
     */
    public final void bindBannerButton() {
        TextView bannerButton = (TextView) ViewFinder.findClickView(inflatedRoot,
                ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 129)), ClickAreaType.TYPE_BUTTON);
        if (bannerButton != null) {
            bannerButton.setText(adInfo.getBannerText());
            bannerButton.setOnClickListener(getBannerViewClickListener());
            trackExposure(bannerButton);
        }
    }

    private void trackExposure(TextView bannerButton) {
        ViewFinder.trackExposure(bannerButton);
    }

    /**
     * Creates a listener that forwards clicks with the latest touch info.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick2(v, touchInfo);
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new EventManager();
            touchInfo.width = (int) ev.getX();
            touchInfo.upTime = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.clickCount = (int) ev.getX();
            touchInfo.height = (int) ev.getY();

            touchInfo.downTime = getWidth();
            touchInfo.downX = getHeight();

            float upOffsetX = Math.abs(touchInfo.clickCount - touchInfo.width);
            float upOffsetY = Math.abs(touchInfo.height - touchInfo.upTime);
            float scrollTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            // On a tap, record the view's position on screen.
            if (upOffsetX < touchSlop && upOffsetY < touchSlop
                    && scrollTime < ViewConfiguration.getTapTimeout()) {
                int[] popup = new int[2];
                this.getLocationOnScreen(popup);
                touchInfo.timestamp = popup[0];
                touchInfo.upX = popup[1];
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Sets the listener for show, click and dismiss events.
     *
     * @param listener interaction monitor.
     */
    public void setViewListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the banner view.
     */
    public interface Listener {
        void onShow(BannerAdView view);

        void onClick2(View view, EventManager touchInfo);

        void onDismiss();

        void onLogoClick();
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }
}
