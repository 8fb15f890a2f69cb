/*
 * Shows a template-driven banner ad inside this FrameLayout. bind() picks a template from the ad
 * info, inflates its layout into this view, wires each child view it finds, then either queues the
 * image load or reports a fallback. Taps on the summary, button, root, ad mark, forward view and
 * image go to BannerAdListener.onBannerClick, together with the touch record that
 * onInterceptTouchEvent fills on each down and up. The close view goes to onCloseClick, and
 * five-elements items open WebViewActivity. The image path ends in show(), and release() stops the
 * flipper and the button animation.
 */
package ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;


import app.anim.DownloadAnimator;
import app.cache.AdInfoStore;
import analytics.tracking.EventManager;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.util.LevelLogger;
import app.util.ResourceIds;
import app.util.RoundedOutlineProvider;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.util.ViewActivityUtils;
import app.util.ViewFinder;
import strings.decode.PrimaryStringDecoder;
import strings.decode.SecondaryStringDecoder;

public final class TemplateBannerAdView extends FrameLayout {
    public BannerAdListener listener;
    public Activity activity;
    public BaseAdInfo adInfo;
    public BannerAdTemplateType templateType;
    public Context context;
    /**
     * Replaced by a new instance on every ACTION_DOWN, so a click listener hands over the record
     * of the most recent gesture.
     */
    public EventManager touchTracker;
    /**
     * Scaled touch slop in pixels; -1 means it has not yet been read from ViewConfiguration.
     */
    public int touchSlop;
    public DownloadAnimator downloadAnimator;
    public TextView downloadButton;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ViewFlipper flipper;
    public ViewGroup bannerRoot;
    public ImageView image;
    public ImageView closeView;
    public ImageView forwardView;
    public TextView adMark;
    public TextView summary;
    public ViewGroup root;
    /**
     * Wall-clock time in ms of the last intercepted ACTION_DOWN, used to measure how long the tap
     * lasted.
     */
    public long downTime;
    {
        touchSlop = -1;
        // Starts with a tracker, so onBannerClick never receives null even when a click arrives
        // without an intercepted ACTION_DOWN.
        touchTracker = new EventManager();
    }

    public TemplateBannerAdView(Context ctx) {
        this(ctx, null);
    }

    public TemplateBannerAdView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public TemplateBannerAdView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        // Kept for inflating the template layout in bind().
        context = ctx;
    }

    /**
     * Callbacks the host supplies through setViewListener; every call site checks for a null
     * listener first.
     */
    public interface BannerAdListener {
        void onShown(TemplateBannerAdView bav);

        void onCloseClick();

        void onBannerClick(View view, EventManager touchTracker);

        void onFallback();
    }

    /**
     * adInfo must be non-null, since its template type, layout and image path are read at once. A
     * listener set after this call misses the fallback notice, which fires synchronously when the
     * ad has no local image.
     */
    public void bind(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout id depends on whether the ad uses app elements, and the inflated root is what
        // bindViews searches.
        root = (ViewGroup) ViewFinder.inflate(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        final String src = adInfo.getImgLocalPath();
        // Without a local image path nothing is loaded, show() is never reached and only
        // onFallback fires.
        if (TextUtils.isEmpty(src)) {
            showFallback();
        } else {
            setImage(src);
        }
    }

    /**
     * Finds each child in the inflated root by a decoded resource name and registers it with its
     * click-area type. A template may lack a view, so the setters below go through
     * setClickListenerSafe or null checks.
     */
    public final void bindViews() {
        summary = (TextView) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(SecondaryStringDecoder.decode(new byte[]{}, 80)),
                ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(SecondaryStringDecoder.decode(new byte[]{}, 216)),
                ClickAreaType.TYPE_PICTURE);
        downloadButton = (TextView) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(SecondaryStringDecoder.decode(new byte[]{}, 144)),
                ClickAreaType.TYPE_BUTTON);
        image = (ImageView) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(PrimaryStringDecoder.decode(new byte[]{}, 40)),
                ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(PrimaryStringDecoder.decode(new byte[]{}, 158)),
                ClickAreaType.TYPE_OTHER);
        adMark = (TextView) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(SecondaryStringDecoder.decode(new byte[]{}, 82)),
                ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewFinder.findView(root,
                ResourceIds.getDrawableId(PrimaryStringDecoder.decode(new byte[]{}, 61)));
        forwardView = (ImageView) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(PrimaryStringDecoder.decode(new byte[]{}, 128)),
                ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewFinder.findClickArea(root,
                ResourceIds.getDrawableId(SecondaryStringDecoder.decode(new byte[]{}, 144)),
                ClickAreaType.TYPE_OTHER);
        // Each view gets its own listener instance, and all of them forward to onBannerClick with
        // the view that was tapped.
        setClickListenerSafe(summary, getBannerViewClickListener());
        setClickListenerSafe(downloadButton, getBannerViewClickListener());
        setClickListenerSafe(bannerRoot, getBannerViewClickListener());
        setClickListenerSafe(adMark, getBannerViewClickListener());
        setClickListenerSafe(forwardView, getBannerViewClickListener());
        // Close is handled apart from banner clicks and is not given the touch record.
        setClickListenerSafe(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        if (downloadButton != null) downloadButton.setText(adInfo.getBannerText());
        if (adMark != null) adMark.setText(adInfo.getAdMarkSpannable());
        if (summary != null) summary.setText(adInfo.getSummary());
        // The five-elements row shows app name, developer, version, privacy and permission, with
        // text colour and shadow taken from the template. Both of its item callbacks open the
        // given URL in a web view.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebView(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebView(url);
                }
            });
        }
    }

    private void setImage(final String url) {
        // The task only posts back to the main thread, because all view and Glide target work
        // below must run there.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second template rotates images in the flipper and animates the
                        // download button; every other template shows one image in the image view.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            flipper.removeAllViews();
                            // Adds two ImageViews that load the same URL, so the flipper has two
                            // children to alternate between. Each one uses decoded animation
                            // resources as its error and placeholder images.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(url)
                                        .centerCrop()
                                        .error(ResourceIds.getAnimId(PrimaryStringDecoder.decode(new byte[]{}, 4)))
                                        .placeholder(ResourceIds.getAnimId(PrimaryStringDecoder.decode(new byte[]{}, 167)))
                                        .into(imageView);
                                flipper.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping needs API 21, so on older devices the flipper keeps
                            // square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // Flips every 3000 ms until release() stops it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            restartDownloadAnimation();
                        } else {
                            Glide.with(getContext())
                                    .load(url)
                                    .into(image);
                            image.setOnClickListener(getBannerViewClickListener());
                        }
                        // Called right after the loads are queued. Glide fills the views later, so
                        // onShown can fire before the image is on screen.
                        show();
                    }
                });
            }
        });
    }

    /**
     * Reads the listener field at click time, so a listener set after bind still receives clicks.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(v, touchTracker);
                }
            }
        };
    }

    // Records touch coordinates and view geometry for click reporting.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Read once on the first intercepted event and cached for later gestures.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // On down, a fresh record stores the down X in width and the down Y in upTime.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            touchTracker = new EventManager();
            touchTracker.width = (int) ev.getX();
            touchTracker.upTime = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On up, the record gets the up X in clickCount, the up Y in height, this view's width
            // in downTime and its height in downX.
            touchTracker.clickCount = (int) ev.getX();
            touchTracker.height = (int) ev.getY();
            touchTracker.downTime = getWidth();
            touchTracker.downX = getHeight();
            final float distX = Math.abs(touchTracker.clickCount - touchTracker.width);
            final float distY = Math.abs(touchTracker.height - touchTracker.upTime);
            final float duration = Math.abs(System.currentTimeMillis() - downTime);
            // Only a short, still tap also records this view's screen position, with x in
            // timestamp and y in upX. For example, with a slop of 24 px, a move of 10 px across
            // and 5 px down in 80 ms, under the tap timeout, qualifies. A move of 30 px, or a hold
            // past the timeout, leaves those two fields as the fresh record had them. All three
            // tests are strict, so a move equal to the slop fails.
            if (distX < touchSlop && distY < touchSlop && duration < ViewConfiguration.getTapTimeout()) {
                final int[] screenLoc = new int[2];
                getLocationOnScreen(screenLoc);
                touchTracker.timestamp = screenLoc[0];
                touchTracker.upX = screenLoc[1];
            }
        }
        // Only observes the gesture; returning the superclass result leaves touch dispatch to the
        // children unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Logs the failure and lets the host react through onFallback; the view's visibility is not
     * changed here.
     */
    public void showFallback() {
        LevelLogger.errorMessage(PrimaryStringDecoder.decode(new byte[]{}, 20),
                SecondaryStringDecoder.decode(new byte[]{}, 190));
        if (listener != null) {
            listener.onFallback();
        }
    }

    public void show() {
        LevelLogger.debugMessage(PrimaryStringDecoder.decode(new byte[]{}, 66),
                PrimaryStringDecoder.decode(new byte[]{}, 125));
        // Visibility is set before onShown, so the host sees a visible view in the callback.
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown(this);
        }
    }

    /**
     * Can be called more than once, because each step checks for null. Dropping the animator makes
     * restartDownloadAnimation build a new one.
     */
    public void release() {
        LevelLogger.debugMessage(PrimaryStringDecoder.decode(new byte[]{}, 161),
                SecondaryStringDecoder.decode(new byte[]{}, 99));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadButton != null) {
            downloadButton.clearAnimation();
        }
        if (downloadAnimator != null) {
            downloadAnimator.cancel();
            downloadAnimator = null;
        }
    }

    /**
     * Does nothing without a download button. Otherwise it cancels a running animator, reuses the
     * existing one or creates one, retargets it to the button and starts it.
     */
    public final void restartDownloadAnimation() {
        if (downloadButton != null) {
            if (downloadAnimator != null && downloadAnimator.isRunning()) {
                downloadAnimator.cancel();
            }
            if (downloadAnimator == null) {
                downloadAnimator = new DownloadAnimator(false);
            }
            downloadAnimator.setTarget(downloadButton);
            downloadAnimator.start();
        }
    }

    public final void setClickListenerSafe(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns silently for an empty URL or a finishing activity. The ad info is stored in
     * AdInfoStore under its id, the same id put in the intent extras, before WebViewActivity
     * starts in a new task. Any exception is logged and not rethrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (ViewActivityUtils.isActivityFinishing(activity)) return;
            AdInfoStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SecondaryStringDecoder.decode(new byte[]{}, 126), adInfo.getId());
            intent.putExtra(PrimaryStringDecoder.decode(new byte[]{}, 15), url);
            intent.putExtra(PrimaryStringDecoder.decode(new byte[]{}, 62), PrimaryStringDecoder.decode(new byte[]{}, 236));
            activity.startActivity(intent);
            LevelLogger.info(SecondaryStringDecoder.decode(new byte[]{}, 248), PrimaryStringDecoder.decode(new byte[]{}, 141));
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(PrimaryStringDecoder.decode(new byte[]{}, 29), SecondaryStringDecoder.decode(new byte[]{}, 112), e);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadButton;
    }

    public void setViewListener(BannerAdListener bannerAdListener) {
        this.listener = bannerAdListener;
    }
}
