/*
 * Builds a banner ad view and sizes it from the ad tracker's settings before the ad is shown.
 * initView must run first: it reads the tracker's ad type into mode and builds the view tree,
 * either a bare white frame or an inflated layout with control icons. canShow then picks a layout
 * from mode and the lowercased ad source. It may be full height with padding and controls,
 * centered, or a box placed from the tracker's width, height, x and y, clamped to the screen, with
 * the final geometry written back to the tracker. setBitmap and attachView put content into
 * adView. canShow can set countVisible, which onClick later checks before growing the resize
 * button to 20 dp.
 */
package ad.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.widget.RatioFrameLayout;
import com.ss.jjzx.mi.R;

import app.device.util.ConfigFactory;
import app.device.util.IntPair;
import app.device.util.LogUtil;
import app.ads.common.helper.ui.FlagUtil;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.config.SplashConfig;
import ad.config.AdViewUtils;
import app.util.AppContext;
import ads.core.manager.lifecycle.AdManager;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.base.AdContainerView;
import sdk.ads.core.view.AdViewBinding.ViewBinder;
import app.core.lib.internal.text.StringDecoder;
import app.core.lib.internal.text.StringDecoder2;

/**
 * Its content goes into adView, and it is closed through destroy() from the icon listeners.
 */
public class BannerView extends AdContainerView {

    public RelativeLayout container;
    /**
     * Top child of this view; it is rebuilt on every initView call and added centered.
     */
    public ViewGroup rootView;
    public RatioFrameLayout adView;
    public ImageView infoIcon;

    public ImageView closeButton;
    public ImageView touchArea;
    public ImageView downloadIcon;
    public ImageView resizeButton;
    /**
     * Starts as the tracker's ad type. canShow's last branch overwrites it, and onClick compares
     * against the new value.
     */
    public String mode;
    /**
     * Set only when canShow shows the resize controls; onClick needs it true before it enlarges
     * the button.
     */
    public boolean countVisible = false;

    public String logTag = StringDecoder.decode(new byte[]{}, 0x20);

    public BannerView(Context context, AdHolder iWrapperSDK) {
        super(context, iWrapperSDK);
    }

    /**
     * Static accessor for the per-instance tag used in every log call here.
     */
    public static String getLogTag(BannerView bannerView) {
        return bannerView.logTag;
    }

    @Override
    public boolean canShow() {
        // imei holds two screen sizes: getFirst acts as the horizontal extent and getSecond as the
        // vertical one in the math below.
        IntPair imei = ConfigFactory.create(AdManager.getInstance().getApplication());
        // These four parses sit outside the try, so a missing or non-numeric value throws
        // NumberFormatException out of canShow instead of reporting a failure.
        int width = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 0x13)));
        int height = Integer.parseInt(tracker.getValue(StringDecoder.decode(new byte[]{}, 0x19)));
        int x = Integer.parseInt(tracker.getValue(StringDecoder.decode(new byte[]{}, 0x26)));
        int y = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 0x71)));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LogUtil.logNotice(logTag, StringDecoder.decode(new byte[]{}, 0xB5) + tracker.getSlotId());
        try {
            // A null or empty source becomes an empty string, so toLowerCase is never called on
            // null.
            String code = !TextUtils.isEmpty(tracker.getAdSource()) ? tracker.getAdSource().toLowerCase() : "";
            // mode is set by initView; if it is null, the NullPointerException lands in the catch
            // below and canShow returns false.
            if (this.mode.equals(StringDecoder.decode(new byte[]{}, 0x60))) {
                // 10 dp, used as equal padding on all four sides of the container.
                int child = DeviceInfo.dpToPx(this.getContext(), 10.0F);
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 0x04)));
                if (TextUtils.equals(code, StringDecoder2.decode(new byte[]{}, 0xBE))) {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    // Makes the container a square whose side is the horizontal screen extent.
                    lp.height = lp.width = imei.getFirst();
                    container.setLayoutParams(lp);
                }

                if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, 0x00))
                        || TextUtils.equals(code, StringDecoder.decode(new byte[]{}, 0xDB))
                        || TextUtils.equals(code, StringDecoder2.decode(new byte[]{}, 0x83))) {
                    container.setPadding(child, child, child, child);
                    container.setBackgroundResource(R.drawable.ryr);
                    // Layout mode 0 shows only the close button; any other mode shows the nxj view
                    // and the info icon instead.
                    if (SplashConfig.getInstance().getLayoutMode() == 0) {
                        closeButton.setVisibility(View.VISIBLE);
                    }else{
                        rootView.findViewById(R.id.nxj).setVisibility(View.VISIBLE);
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, 0x03))) {
                    // A default of 0 means no resize controls; only a positive value turns them
                    // on.
                    int reSize = tracker.getIntValue(StringDecoder2.decode(new byte[]{}, 0x32), 0);
                    LogUtil.logInfo(logTag, StringDecoder2.decode(new byte[]{}, 0x8F) + reSize);
                    if (reSize > 0) {
                        countVisible = true;

                        touchArea.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        resizeButton.setVisibility(View.VISIBLE);

                        // keep the button size between 10 and 20
                        if (reSize < 20) {
                            if (reSize < 10) {
                                reSize = 10;
                            }
                        } else {
                            reSize = 20;
                        }
                        // Worked example: 7 is raised to 10 and also gets the fixed margins in
                        // resizeButton, 15 stays 15, and 25 is cut to 20.
                        resizeButton(reSize);
                    }
                }
            } else if (this.mode.equals(StringDecoder2.decode(new byte[]{}, 0x9E))) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                // Overwriting mode here is what onClick later compares against.
                this.mode = StringDecoder.decode(new byte[]{}, 0x14);
                // Example with a vertical extent of 1920: y=1500 and height=600 gives 2100 > 1920,
                // so width becomes 420 and x=(1080-420)/2=330 on a 1080-wide screen; height is
                // left as is.
                if (y + height > imei.getSecond()) {
                    width = imei.getSecond() - y;
                    x = (imei.getFirst() - width) / 2;
                } else if (y > imei.getSecond()) {
                    tracker.reportFailure(StringDecoder2.decode(new byte[]{}, 0x72), StringDecoder.decode(new byte[]{}, 0x82), "", "");
                    return false;
                }
                // Raises both sides to 240 dp for this source, giving a square box.
                if (TextUtils.equals(code, StringDecoder2.decode(new byte[]{}, 0x86)) && width < DeviceInfo.dpToPx(AppContext.getContext(), 240.0F)) {
                    width = height = DeviceInfo.dpToPx(AppContext.getContext(), 240.0F);
                }
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                if (TextUtils.equals(code, StringDecoder2.decode(new byte[]{}, 0x9D))) {
                    FrameLayout.LayoutParams glp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Height becomes 90% of width on both this view and rootView, e.g. width 600
                    // gives 540.
                    layoutParams.height = glp.height = (int)(width * 0.9);
                    rootView.setLayoutParams(glp);
                }
                // Writes the final geometry back to the tracker as decimal strings.
                tracker.putParam(StringDecoder.decode(new byte[]{}, 0xCD), width + "");
                tracker.putParam(StringDecoder2.decode(new byte[]{}, 0xFA), height + "");
                tracker.putParam(StringDecoder.decode(new byte[]{}, 0x8D), x + "");
                tracker.putParam(StringDecoder.decode(new byte[]{}, 0x57), y + "");


                if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, 0x03))
                        || TextUtils.equals(code, StringDecoder2.decode(new byte[]{}, 0x74))) {
                    int child = DeviceInfo.dpToPx(this.getContext(), 5.0F);
                    container.setPadding(child, child, child, child);
                    container.setBackgroundResource(R.drawable.ryr);
                    closeButton.setVisibility(View.VISIBLE);
                }


                ViewGroup.LayoutParams vlp = adView.getLayoutParams();
                // Without the display flag the ad view is full width and forced to a 1:1 ratio in
                // mode 0; with it, only the width changes.
                if (!FlagUtil.isSet(AppContext.getDisplayFlag())) {
                    vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adView.setRatio(1.f);
                    adView.setMode(0);
                } else {
                    vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                adView.setLayoutParams(vlp);
            }
            // Applied on every branch that reaches here, including the centered and positioned
            // ones.
            this.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // Any runtime failure in layout reports to the tracker, logs with the slot id, and
            // blocks showing.
            tracker.reportFailure(StringDecoder.decode(new byte[]{}, 0x10), StringDecoder.decode(new byte[]{}, 0x70), "", "");
            LogUtil.logDebugException(logTag, StringDecoder.decode(new byte[]{}, 0x34) + tracker.getSlotId() + StringDecoder2.decode(new byte[]{}, 0x7A), e);
            return false;
        }
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds one more image to adView; earlier children are not removed.
        final ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        adView.addView(img, flp);
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams flp;

        // Must run before canShow, which reads mode and the views built here.
        mode = tracker.getAdType();
        if (TextUtils.equals(mode, StringDecoder2.decode(new byte[]{}, 0xD0))) {
            // In this branch container and all icon fields stay unset, which is why
            // bindClickListeners checks each for null.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);

            adView = new RatioFrameLayout(getContext());
            rootView.addView(adView);

            flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.c93, null);
            container = (RelativeLayout) rootView.findViewById(R.id.sdl);
            adView = (RatioFrameLayout)rootView.findViewById(R.id.fkf);
            infoIcon = (ImageView) rootView.findViewById(R.id.v47);

            closeButton = (ImageView) rootView.findViewById(R.id.dm4);
            touchArea = (ImageView) rootView.findViewById(R.id.xzu);
            downloadIcon = (ImageView) rootView.findViewById(R.id.i9y);
            resizeButton = (ImageView) rootView.findViewById(R.id.b0x);

            flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // Marks fkf, the same view as adView, as the ad container for the binder.
        ViewBinder binder = new ViewBinder(rootView);
        binder.bindAdContainer(R.id.fkf);
        viewBinder = binder;
        bindClickListeners();

        childViews.add(container);
        childViews.add(adView);

        flp.gravity = Gravity.CENTER;
        this.addView(rootView, flp);
    }

    public final void bindClickListeners() {
        if (infoIcon != null) {
            infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    destroy();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    destroy();
                }
            });
        }

        if (touchArea != null) {
            // Returning true consumes every touch on this area, so views beneath get none; it only
            // logs.
            touchArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    LogUtil.logInfo(logTag, StringDecoder2.decode(new byte[]{}, 0x7A));
                    return true;
                }
            });
        }

        if (resizeButton != null) {
            resizeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.logInfo(logTag, StringDecoder2.decode(new byte[]{}, 0x34));
                    destroy();
                }
            });
        }

        // swallow clicks on the banner background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Sets the resize button's side to size in dp. At 10 or less it first gets a fresh
     * RelativeLayout params with 22-pixel top and left margins, in raw pixels and not dp.
     */
    public final void resizeButton(final float size) {
        if (size <= 10.f) {
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(resizeButton.getLayoutParams());
            relativeLayout.setMargins(22, 22, 0, 0);
            resizeButton.setLayoutParams(relativeLayout);
        }

        resizeButton.getLayoutParams().width = DeviceInfo.dpToPx(AppContext.getApplication(), size);
        resizeButton.getLayoutParams().height = DeviceInfo.dpToPx(AppContext.getApplication(), size);
        // Needed so the changed width and height take effect on the next layout pass.
        resizeButton.requestLayout();
    }

    @Override
    public String getAdType() {
        return tracker.getAdType();
    }

    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        adView.addView(view, flp);
        // The added view is centered inside adView, the same as bitmaps from setBitmap.
        AdViewUtils.waitForLayout(view);
    }

    @Override
    public void onClick() {
        String code = !TextUtils.isEmpty(tracker.getAdSource()) ? tracker.getAdSource().toLowerCase() : "";
        // Grows the button only if the source matches, canShow showed the controls, and mode
        // matches the decoded value; otherwise the click does nothing here.
        if (TextUtils.equals(code, StringDecoder.decode(new byte[]{}, 0xE8)) && countVisible && StringDecoder2.decode(new byte[]{}, 0x5A).equals(mode)) {
            LogUtil.logInfo(logTag, StringDecoder.decode(new byte[]{}, 0x8E));
            resizeButton(20.0f);
        }
    }
}
