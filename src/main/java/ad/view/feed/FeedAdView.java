/*
 * Builds a feed-style ad inside an AdContainerView. It picks one of seven layouts from the
 * tracker's style, fills the title, description, call-to-action and logo from the AdHolder, and
 * places a sized box on screen. initView must run first: it resolves and inflates the layout and
 * records the screen size that canShow later uses to clamp the width and margins read from the
 * tracker. canShow sizes the box and text for the chosen style and writes the final geometry back
 * to the tracker. The picture arrives through setBitmap or attachView, and the close button stays
 * invisible until showAfterDelay.
 */
package ad.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.ss.jjzx.mi.R;

import ads.core.lifecycle.ActivityHost;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.base.AdContainerView;
import sdk.ads.core.view.AdViewBinding.ViewBinder;
import app.imagecache.BitmapCache.BitmapCallback;
import app.device.util.LogUtil;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import adsdk.text.codec.string.decoder.StringDecoder;
import adsdk.text.codec.string.decoder.StringDecoder2;

public class FeedAdView extends AdContainerView {
    /**
     * Set together by resolveLayoutRes; any style outside 0 to 6 is stored as 0, so later switches
     * on layoutType only see 0 to 6.
     */
    public int layoutRes;
    public int layoutType;

    /**
     * Pixel geometry of the ad box, first read from the tracker in canShow, then clamped or
     * overridden per style and reported back through putParam.
     */
    public int viewWidth;
    public int viewHeight;
    public int marginTop;
    public int marginLeft;
    /**
     * Display size captured in initView; canShow depends on these being set before it runs.
     */
    public int screenWidth;
    public int screenHeight;

    public ImageView closeView;
    public RatioFrameLayout adContainer;
    public TextView descView;
    public TextView titleView;
    public TextView ctaView;
    public ImageView logoView;
    public LinearLayout adLayout;
    public ViewGroup rootView;

    /**
     * Bitmap owned by this view and recycled in destroy; it holds either the RGB_565 copy made in
     * setBitmap or the bitmap loaded by URL in addBackgroundImage.
     */
    public Bitmap imageBitmap;

    public FeedAdView(Context context, AdHolder holder){
        super(context, holder);
    }

    @Override
    public void initView() {
        // Must come before the inflate below, because it sets layoutRes; it also reads tracker,
        // which must already be non-null.
        resolveLayoutRes();

        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 105));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // Inflated without a parent, so the root's own layout params are dropped; it is attached
        // later with MATCH_PARENT params at the end of this method.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);

        closeView = (ImageView) rootView.findViewById(R.id.v47);

        adContainer = (RatioFrameLayout) rootView.findViewById(R.id.fkf);

        descView = (TextView) rootView.findViewById(R.id.xcw);
        ctaView = (TextView) rootView.findViewById(R.id.mp1);
        logoView = (ImageView) rootView.findViewById(R.id.y0z);
        titleView = (TextView) rootView.findViewById(R.id.i8z);
        adLayout = (LinearLayout) rootView.findViewById(R.id.cxt);

        // Only some layouts may contain this mask, so adMask can be null when it is added to
        // childViews below.
        View adMask = rootView.findViewById(R.id.sdl);

        ViewBinder binder = new ViewBinder(rootView);
        binder.bindAdContainer(R.id.fkf);
        binder.bindAdLayout(R.id.cxt);
        viewBinder = binder;

        // Not every layout has a logo, so the logo is bound only when the view exists.
        if(logoView != null){
            binder.bindLogo(logoView.getId());
        }

        adContainer.setMode(1);

        childViews.add(adMask);
        childViews.add(adContainer);

        if(logoView != null && !TextUtils.isEmpty(adHolder.getLogoUrl())){
            loadImage(adHolder.getLogoUrl(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(String key, Bitmap logoBitmap) {
                    // If tracker has become null by the time the load finishes, the callback only
                    // logs and leaves the view untouched.
                    if(tracker == null) {
                        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 223));
                        return;
                    }
                    // The logo goes into the inherited bitmap field, not imageBitmap, so destroy
                    // does not recycle it.
                    bitmap = logoBitmap;
                    logoView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String url, String error) {

                }
            });
        }

        // Empty or null title, description and CTA text are replaced here. The description has no
        // fallback, so the block below decides what the description line shows.
        String title;
        if(!TextUtils.isEmpty(adHolder.getTitle())){
            title = adHolder.getTitle();
        } else{
            title = StringDecoder.decode(new byte[]{}, 240);
        }

        String desc;
        if(!TextUtils.isEmpty(adHolder.getDesc())){
            desc = adHolder.getDesc();
        } else{
            desc = "";
        }

        String ctaText;
        if(!TextUtils.isEmpty(adHolder.getCtaText())){
            ctaText = adHolder.getCtaText();
        } else {
            ctaText = StringDecoder2.decode(new byte[]{}, 26);
        }
        if(titleView != null) {
            titleView.setText(title);
            binder.bindTitle(titleView.getId());
        }

        // The description line falls back to the title when no description is set
        if( !TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            // Reuses title as the text to show: with desc set to "Sale" and title "Shoes", the
            // line shows "Sale"; with desc empty, it shows "Shoes".
            if(!TextUtils.isEmpty(desc)) {
                title = desc;
            }

            if(descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(title );
                binder.bindDesc(descView.getId());
            }
        }

        if(ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(ctaText);
            // Bound by the fixed id R.id.mp1, which is the same id ctaView was found by in
            // initView.
            binder.bindCta(R.id.mp1);
        }


        // Hidden until showAfterDelay makes it visible, so the ad cannot be closed before its
        // delay ends.
        closeView.setVisibility(View.INVISIBLE);

        bindClickListeners();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(rootView, lp);
    }

    @Override
    public void setBitmap(final Bitmap bitmap) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.e4c);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ilp.gravity = Gravity.CENTER;
        // Small images are shown at their own size instead of being stretched
        if(width < 150.0f || height < 150.0f){
            ilp.width = width;
            ilp.height = height;
        }

        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 229) + layoutType + StringDecoder2.decode(new byte[]{}, 251) + adContainer.getRatio());
        // The copy is a new mutable RGB_565 bitmap owned by this view. The caller's bitmap is left
        // alone, and destroy recycles only this copy.
        this.imageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackgroundImage(adContainer, this.imageBitmap);

        adContainer.addView(imageView, ilp);


        setupButtonRow(adLayout);
    }

    /**
     * With a bitmap, it stacks a CENTER_CROP image and the stretched R.drawable.onq overlay in the
     * container straight away. With a null bitmap, it adds the same two layers and fills the lower
     * one asynchronously from getImageUrl. When there is no URL, it sets only a background colour.
     */
    public final void addBackgroundImage(RatioFrameLayout container, final Bitmap bitmap) {
        if(bitmap != null) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            final ImageView topView = createImageView(getContext(), bitmap);
            topView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Added before the overlay so the overlay drawable draws on top of the cropped image.
            container.addView(topView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ImageView bgView = new ImageView(getContext());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setImageResource(R.drawable.onq);
            container.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();
            if(!TextUtils.isEmpty(url)){
                final ImageView imageView = createImageView(getContext(), null);
                final ViewGroup thisContainer = container;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                // Added empty now so it keeps its place below the overlay; the loaded bitmap is
                // set into it later without changing the stacking.
                container.addView(imageView, params);

                final ImageView bg = new ImageView(getContext());
                bg.setScaleType(ImageView.ScaleType.FIT_XY);
                bg.setImageResource(R.drawable.onq);
                container.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(url, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(String key, Bitmap bitmap) {
                        if(tracker == null){
                            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 163));
                            return;
                        }
                        // A successful callback with a null bitmap is treated like a failure and
                        // falls back to a solid background colour.
                        if(bitmap == null) {
                            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 88));
                            thisContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 101)));
                            return;
                        }

                        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 146));
                        // The loaded bitmap itself, not a copy, becomes imageBitmap, so destroy
                        // will recycle it.
                        imageBitmap = bitmap;
                        imageView.setImageBitmap(imageBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if(tracker == null){
                            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 36));
                            return;
                        }
                        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 168) + error);
                        thisContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 168)));
                    }
                });

            } else {
                // With neither a bitmap nor a URL, the container gets only a colour and no image
                // layers.
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 219)));
            }
            }
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 78));
    }

    public final void bindClickListeners() {
        // Swallows clicks on the ad background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing runs this class's destroy, which also recycles imageBitmap.
                destroy();
            }
        });

        if(ctaView != null) {
            bindClickView(ctaView);
        }
    }
    /**
     * Maps the tracker's style to one of seven layouts. Unknown values, including negatives, fall
     * back to style 0 and reset layoutType, so later code never sees an unmapped style.
     */
    public final void resolveLayoutRes() {
        layoutType = tracker.getStyle();
        switch(layoutType) {
            case 0:
                layoutRes = R.layout.r68;
                break;
            case 1:
                layoutRes = R.layout.vza;
                break;
            case 2:
                layoutRes = R.layout.c0b;
                break;
            case 3:
                layoutRes = R.layout.nle;
                break;
            case 4:
                layoutRes = R.layout.uf_;
                break;
            case 5:
                layoutRes = R.layout.yqq;
                break;
            case 6:
                layoutRes = R.layout.k8d;
                break;
            default:
                layoutType = 0;
                layoutRes = R.layout.r68;
                break;
        }
    }

    @Override
    public boolean canShow() {
        // Any failure in the block, such as a non-numeric or missing value in parseInt, a null
        // view or a wrong params type, reaches the catch below, which reports the failure and
        // returns false.
        try {
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 190) + tracker.getAdId());
            viewWidth = Integer.parseInt(tracker.getValue(StringDecoder.decode(new byte[]{}, 42)));
            marginLeft = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 197)));
            marginTop = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 73)));

            // Shrink the view so that it fits below its top margin and centre it horizontally
            if (viewWidth + marginTop > screenHeight) {
                viewWidth = screenHeight - marginTop;
                marginLeft  = (screenWidth - viewWidth)/2;
            } else if(marginTop > screenHeight) {
                tracker.reportFailure( StringDecoder2.decode(new byte[]{}, 31),
                        StringDecoder.decode(new byte[]{}, 85), "", "");
                loaded = false;
                return false;
            }
            // The box starts square; only styles 1 and 3 change the height below.
            viewHeight = viewWidth;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            params.topMargin = marginTop;
            params.leftMargin  = marginLeft;

            // Styles 4 to 6 size the CTA from the box. For style 4 or 6 with width 700, the CTA is
            // 300 wide and 133 high. For style 5 with height 600, the height becomes 100 and the
            // width keeps the layout's own value.
            if(layoutType > 3 && layoutType < 7) {

                ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();

                int ctaWidth = ctaParams.width;
                int ctaHeight = ctaParams.height;

                if(layoutType == 4) {
                    ctaWidth = (viewWidth * 3) /  7;
                    ctaHeight = ctaWidth * 4 / 9;
                } else if(layoutType == 5) {
                    ctaHeight = viewHeight / 6;

                } else if(layoutType == 6) {
                    // Style 6 expects adContainer inside a RelativeLayout; if the cast fails, the
                    // exception is only printed and the CTA sizing still runs.
                    try {
                        RelativeLayout.LayoutParams residParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                        residParams.topMargin = viewHeight / 20;

                        adContainer.setLayoutParams(residParams);
                    } catch (Exception ssio) {
                        ssio.printStackTrace();
                    }

                    ctaWidth = (viewWidth * 3) /  7;
                    ctaHeight = ctaWidth * 4 / 9;
                }

                // The height is only ever lowered: a layout height already below the computed
                // value is kept.
                if(ctaParams.height > ctaHeight) {
                    ctaParams.height = ctaHeight;
                }

                ctaParams.width = ctaWidth;

                // Font size is two fifths of the final CTA height, turned from px to dp. The
                // description uses it uncapped and the title view gets 5 more.
                float ctaFontSize = DeviceInfo.pxToDp(getContext(), ctaParams.height * 2 / 5);

                // Only the call-to-action text is capped at 18
                ctaView.setTextSize((ctaFontSize > 18.0f) ? 18.0f : ctaFontSize);
                ctaView.setLayoutParams(ctaParams);

                descView.setTextSize(ctaFontSize);

                TextView feedbackView = ((TextView) rootView.findViewById(R.id.i8z));
                if(feedbackView != null){
                    feedbackView.setTextSize(ctaFontSize + 5);
                }

            } else {
                // Style 0 and any other value land in default. Each size here scales from a 720 px
                // design: at width 720 the title is 30 px, the description 33 px, the logo 54 px
                // square, and the CTA 360 by 132 px.
                switch (layoutType) {
                    default:
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * (30.0f) / (720.0f)));

                        }
                        if (descView != null) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * (33.0f) / (720.0f)));
                        }
                        if (logoView != null) {
                            ViewGroup.LayoutParams clp = logoView.getLayoutParams();
                            clp.width = (int) (viewWidth * 18.0f * 3 / (720.0f));
                            clp.height = (int) (viewWidth * 18.0f * 3 / (720.0f));
                            logoView.setLayoutParams(clp);
                        }
                        if (ctaView != null) {

                            ViewGroup.LayoutParams clp = ctaView.getLayoutParams();
                            clp.width = viewWidth / 2;
                            clp.height = (int) (viewWidth * 110.0f / (598.0f));
                            float ctaFontSize = DeviceInfo.pxToDp(getContext(), viewWidth * 110.0f / (598.0f));
                            // The single-argument setTextSize uses scaled-pixel units, unlike the
                            // pixel sizes set on the title and description above.
                            ctaView.setTextSize(ctaFontSize*4/10);

                            ctaView.setLayoutParams(clp);
                        }

                        ImageView borderView = ((ImageView) rootView.findViewById(R.id.zaw));

                        // The border view is looked up without a null check, so a layout missing
                        // R.id.zaw ends in the catch and canShow returns false.
                        Glide.with(getContext()).load(com.ss.jjzx.mi.R.drawable.native_msg_gif_border).into(borderView);

                        break;

                    // Style 1 fills its parent and ignores the values read from the tracker. The
                    // recorded geometry becomes the full screen at (0, 0), which is what gets
                    // reported back below.
                    case 1:
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.topMargin = 0;
                        params.leftMargin = 0;
                        viewWidth = screenWidth;
                        viewHeight = screenHeight;

                        marginLeft = 0;
                        marginTop = 0;

                        adContainer.setRatio(16.0f/9);
                        break;
                    // Style 2 keeps the square box and the layout's own text and CTA sizes.
                    case 2:
                        break;
                    case 3:

                        // Style 3 is 4:3 landscape: width 720 gives height 540, and viewHeight is
                        // updated so the reported height matches.
                        params.height = viewWidth * 3 / 4 * 1;

                        viewHeight = params.height;

                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * (40.0f) / (720.0f)));
                        }
                        if (descView != null) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * (33.0f) / (720.0f)));
                        }
                        if (ctaView != null) {

                            ViewGroup.LayoutParams clp = ctaView.getLayoutParams();
                            clp.width = viewWidth / 2;
                            clp.height = (int) (viewWidth * 110.0f / (598.0f));

                            float ctaFontSize = DeviceInfo.pxToDp(getContext(), viewWidth * 110.0f / (598.0f));
                            ctaView.setTextSize(ctaFontSize*4/10);

                            ctaView.setLayoutParams(clp);
                        }

                        ImageView borderView3 = ((ImageView) rootView.findViewById(R.id.zaw));

                        Glide.with(getContext()).load(com.ss.jjzx.mi.R.drawable.native_msg_gif_border).into(borderView3);
                        break;
                }
            }
            // Applied after the per-style changes, so style 1's MATCH_PARENT and style 3's height
            // take effect.
            setLayoutParams(params);

            // Writes the final geometry back to the tracker as strings, after all clamping and
            // per-style overrides.
            tracker.putParam(StringDecoder2.decode(new byte[]{}, 209), viewWidth + "");
            tracker.putParam(StringDecoder.decode(new byte[]{}, 204), viewHeight + "");
            tracker.putParam(StringDecoder.decode(new byte[]{}, 71), marginLeft + "");
            tracker.putParam(StringDecoder2.decode(new byte[]{}, 89), marginTop + "");
            return true;
        } catch (Exception e) {


            tracker.reportFailure(StringDecoder.decode(new byte[]{}, 24),
                    StringDecoder2.decode(new byte[]{}, 191), "", "");
            LogUtil.logDebugException(StringDecoder.decode(new byte[]{}, 242),
                    StringDecoder.decode(new byte[]{}, 211) + tracker.getAdId() + StringDecoder2.decode(new byte[]{}, 223), e);
            return false;
        }
    }

    @Override
    public void showAfterDelay(ActivityHost host, String name) {
        super.showAfterDelay(host, name);
        // The delay is passed to postDelayed, which counts in milliseconds. A zero or negative
        // delay shows the close button at once.
        final int delay = getShowDelay(tracker);
        if(delay > 0) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one for the runnable to run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 151) + tracker.getAdId());
        super.destroy();
        // The recycled check and the reset to null let destroy run twice without recycling the
        // same bitmap again.
        if(imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    @Override
    public void attachView(View view){
        // The supplied view is WRAP_CONTENT high and centred, so it sits in the middle of
        // adContainer above both background layers.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // A null bitmap from the holder sends addBackgroundImage down its URL-loading path.
        Bitmap draw = adHolder.getBitmap();

        addBackgroundImage(adContainer, draw);
        adContainer.addView(view, lp);
        setupButtonRow(adLayout);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 67);
    }
}
