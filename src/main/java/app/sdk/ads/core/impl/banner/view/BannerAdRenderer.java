/*
 * Renders a banner ad into a host container and turns view callbacks into reports and listener
 * calls. loadAd stores the ad and listener, then builds a BannerAdView on the main thread. When
 * that view calls onShow, attachView puts it in the container, a ShownAwareView and an
 * ExposureChecker are added to detect exposure, and the listener hears of render success. renderAd
 * builds a view for a new ad that, once it calls onShow, slides in while the old one slides out,
 * after which bannerView points to it. Clicks, the close action and destroy go through
 * monitorReporter and clickTracker.
 */
package app.sdk.ads.core.impl.banner.view;

import ad.banner.view.BannerAdView;
import adui.base.internal.core.shared.widget.ShownAwareView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import adsdk.core.impl.internal.base.click.AdClickHandler;
import analytics.tracking.AdEventTracker;
import analytics.tracking.EventManager;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.overlay.ExposureChecker;
import app.util.LevelLogger;
import app.util.ViewFinder;
import text.strings.table.codec.impl.StringDecoder2;
import text.strings.table.codec.impl.StringDecoder;
import analytics.AnalyticsReporter;

import java.math.BigDecimal;

public class BannerAdRenderer implements BannerAdView.Listener, ShownAwareView.ShownListener {
    // Application context for future operations
    public Context appContext;

    // The advertisement data being rendered
    public BaseAdInfo adInfo;

    // Handler for running tasks on the main thread
    public Handler handler;

    // The listener to receive callbacks for ad interactions (click, show, etc.)
    public BannerAd.BannerInteractionListener interactionListener;

    // The main view that displays the banner ad
    public BannerAdView bannerView;

    // A view used to detect when the ad becomes visible to the user
    public ShownAwareView shownAwareView;

    // A Runnable task used to check for ad exposure
    public ExposureChecker timeoutTask;

    // Monitor reporter for tracking ad events like impressions and clicks
    public AdEventTracker<BaseAdInfo> monitorReporter;

    // The container ViewGroup where the ad view will be hosted
    public ViewGroup container;

    // Handler for processing ad clicks
    public AdClickHandler<BaseAdInfo> clickTracker;

    /**
     * Scale for the banner root. attachView keeps it at or below 1.0 and replaces negative values
     * with 0.01 before applying it.
     */
    public float scale;

    /**
     * When false, attachView swaps the view in place; when true, it takes the slide-in path. Only
     * renderAd and setTranslateEnabled change it.
     */
    public boolean translateEnabled;

    /**
     * Epoch milliseconds taken at the start of loadAd and passed to AnalyticsReporter.trackAd in
     * onShow and onDismiss; it stays 0 if loadAd never ran.
     */
    public long loadStartTime = 0L;

    /**
     * The renderer holds the application context, not the one passed in, so it does not keep an
     * Activity reachable. The handler is bound to the main looper, so every block posted to it
     * runs on the UI thread.
     */
    public BannerAdRenderer(Context context, AdEventTracker<BaseAdInfo> monitorReporter) {
        this.appContext = context.getApplicationContext();
        this.monitorReporter = monitorReporter;
        this.handler = new Handler(Looper.getMainLooper());

        // The click handler is given the same monitorReporter, so clicks and other ad events are
        // reported through one tracker.
        clickTracker = new AdClickHandler<>(appContext, this.monitorReporter);
    }

    /**
     * Must run before renderAd: the view that renderAd needs as bannerView is created by the task
     * this method posts.
     */
    public void loadAd(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        loadStartTime = System.currentTimeMillis();

        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 110));
        // Store essential data and state
        this.adInfo = adInfo;
        // The listener is stored before the null check so notifyRenderFail below can reach it.
        this.interactionListener = listener;

        // A null ad fails at once with ERROR_2001, and notifyRenderFail also drops the listener,
        // so later callbacks from this renderer reach no listener.
        if (adInfo == null) {
            // This is an invalid state, cannot proceed.
            MimoAdError error = MimoAdError.ERROR_2001;
            notifyRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 204));
            return;
        }

        // container and scale are kept for attachView, which runs only when the new view calls
        // onShow.
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // Create and configure the BannerAdView on the UI thread
        handler.post(new Runnable() {
            // Runs on the main thread. The view is only created and wired here; it reaches the
            // container later, through attachView.
            public void run() {
                try {
                    LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 163));

                    bannerView = new BannerAdView(getAppContext(BannerAdRenderer.this));
                    bannerView.setViewListener(BannerAdRenderer.this);
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 249), e);
                    // A failure while building the view is handled like a render failure:
                    // onDismiss tracks it and reports ERROR_3000 to the listener.
                    onDismiss();
                }
            }
        });
    }

    /**
     * Creates a new banner view for the given ad on the main thread; once it
     * has rendered it slides in and replaces the current one.
     *
     * @param adInfo            The advertisement data.
     */
    public void renderAd(final BaseAdInfo adInfo) {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 250));
        // bannerView is set by the task that loadAd posts, so a call made before that task runs
        // only logs the three null states and returns.
        if (container == null || adInfo == null || bannerView == null) {
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 230) + (container == null) + StringDecoder2.decode(new byte[]{}, 12) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 166) + (bannerView == null));
            return;
        }

        // Use the handler to ensure UI operations are on the main thread.
        handler.post(new Runnable() {
            public void run() {
                try {
                    // Set before the view is built, so that when this view's onShow reaches
                    // attachView, it takes the slide-in path.
                    translateEnabled = true;
                    BannerAdView newView = new BannerAdView(getAppContext(BannerAdRenderer.this));
                    newView.setViewListener(BannerAdRenderer.this);
                    newView.setAdInfo(adInfo);
                    // adInfo switches to the new ad at once, while bannerView keeps the old view
                    // until the animation in animateIn ends or is cancelled.
                    BannerAdRenderer.this.adInfo = adInfo;
                } catch (Exception e) {
                    LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 135), e);
                    onDismiss();
                }
            }
        });
    }

    /**
     * Attaches the actual banner view, handling both a simple display and an
     * optional slide-in animation.
     *
     * @param view The banner ad view to display.
     */
    public final void attachView(BannerAdView view) {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 193));

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        if (!translateEnabled) {
            container.removeAllViews();
            container.addView(view, params);
        } else {
            // Prepare the view for an off-screen entry animation.
            view.setTranslationX(DeviceInfo.getMinScreenSide(appContext));

            // Clear the container and add the new view.
            container.removeAllViews();
            // removeAllViews also drops any ShownAwareView; onShow adds a new one right after
            // attachView returns.
            container.addView(view, params);

            // animateIn relies on bannerView still being the old view, so bannerView is not
            // reassigned here.
            animateIn(view);
        }

        // Apply scaling if required.
        BigDecimal remoteScale = BigDecimal.valueOf(this.scale);
        BigDecimal zeroBigDecimal = BigDecimal.valueOf(0.0);
        BigDecimal oneBigDecimal = BigDecimal.valueOf(1.0);

        // Both tests read the value taken before any change. For -0.5 the first test sets 0.01,
        // for 1.5 the second sets 1.0, and 0.8 passes both unchanged.
        if (remoteScale.compareTo(zeroBigDecimal) < 0) {
            this.scale = 0.01F;
        }

        if (remoteScale.compareTo(oneBigDecimal) > 0) {
            this.scale = 1.0F;
        }

        // Scaling goes on the banner root, not on the BannerAdView. If the root is null, the
        // clamped scale is stored but not applied.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(this.scale);
            view.getBannerRoot().setScaleY(this.scale);
        }
    }

    /**
     * Applies a slide-in animation to the new banner view while simultaneously
     * sliding the old one off-screen.
     *
     * @param view The new banner view to slide in.
     */
    public final void animateIn(final BannerAdView view) {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 212));
        if (bannerView == null) {
            LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 61));
            return;
        }

        // The shorter screen side is the slide distance for both views, in either orientation.
        final int screenWidth = DeviceInfo.getMinScreenSide(appContext);

        // Define old (translatingOut) and new (translatingIn) animations.
        final FrameLayout translatingOut = bannerView;
        // Example with a 1080 px short side: the old view moves from its current offset, usually
        // 0, to -1080, while the new view moves from 1080 to 0.
        final float startX = translatingOut.getTranslationX();
        final float endX = -screenWidth;
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(translatingOut, StringDecoder.decode(new byte[]{}, 31), startX, endX);

        final FrameLayout translatingIn = view;
        final float newStartX = screenWidth;
        final float newEndX = 0;
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(translatingIn, StringDecoder.decode(new byte[]{}, 87), newStartX, newEndX);

        // Combine both animations to run at the same time.
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start together; no duration is set, so each runs for its own default
        // duration.
        animatorSet.playTogether(translateOut, translateIn);

        // Set a listener to perform cleanup after the animation finishes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            // When the slide ends, the old view's own animations are stopped and bannerView
            // becomes the new view, which a later renderAd will slide out.
            public void onAnimationEnd(Animator animator) {
                if (bannerView != null) {
                    bannerView.stopAnimations();
                }
                bannerView = view;
            }

            // A cancelled slide still hands bannerView to the new view but does not call
            // stopAnimations on the old one.
            public void onAnimationCancel(Animator animator) {
                bannerView = view;
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();
    }

    /**
     * The click area comes from the clicked view, and clickTracker may reject it, in which case
     * nothing is reported or forwarded. Otherwise the monitor event, the click report and the
     * listener callback happen in that order.
     */
    @Override
    public void onClick2(View view, EventManager macroValues) {
        ClickAreaType clickAreaType = ViewFinder.getClickAreaType(view);

        if (!clickTracker.checkClickEnabled(adInfo, clickAreaType)) {
            return;
        }

        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 187));

        monitorReporter.reportEvent(AdEvent.CLICK, adInfo, macroValues);
        clickTracker.reportClick(adInfo, clickAreaType);
        notifyClick();
    }

    /**
     * Called by a BannerAdView once it is ready. Tracks the show with loadStartTime, attaches the
     * view, and replaces any ShownAwareView in the container with a new one that drives exposure
     * detection. Render success is reported even when no container is set.
     */
    @Override
    public void onShow(BannerAdView controller) {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 7));

        AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 177), loadStartTime, "");
        
        if (this.container != null) {
            attachView(controller);

            final ShownAwareView foundView = findShownAwareView(container);
            shownAwareView = foundView;

            // 如果容器中已经存在 ShownAwareView，移除它
            if (foundView != null) {
                container.removeView(foundView);
            }

            // This renderer is registered as the new view's shown listener below, so onAttach and
            // onDetach start and stop the exposure check.
            shownAwareView = new ShownAwareView(container);
            // The checker is queued on the handler as a Runnable (see onAttach). Its callback goes
            // through notifyAdShown, which reports VIEW and calls onAdShow.
            timeoutTask = new ExposureChecker(handler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    notifyAdShown(BannerAdRenderer.this);
                }
            });

            shownAwareView.setOnShownListener(this);
            // Added after attachView, so it comes after the banner in the container's child order.
            container.addView(shownAwareView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Removes any queued exposure check, so it cannot run while detached.
     */
    @Override
    public void onDetach() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 44));
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Removing before posting keeps at most one queued exposure check, even when attach is
     * reported several times.
     */
    @Override
    public void onAttach() {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 70));
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(timeoutTask);
            this.handler.post(timeoutTask);
        }
    }

    /**
     * Tracks the dismiss with loadStartTime and reports ERROR_3000 to the listener. Unlike
     * notifyRenderFail, it keeps the listener afterwards.
     */
    @Override
    public void onDismiss() {
        LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 8));
        AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 254), loadStartTime, StringDecoder.decode(new byte[]{}, 71));

        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Treated as a close: it reports CLOSE, calls onAdDismiss and drops the listener, then tears
     * down through destroy.
     */
    @Override
    public void onLogoClick() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 251));
        monitorReporter.reportEvent(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    /**
     * Cancels the exposure check, empties the host container (banner and ShownAwareView),
     * unregisters the click receivers and drops the view. adInfo stays set.
     */
    public void destroy() {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 12));
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(timeoutTask);
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        clickTracker.unregisterReceivers();
        this.bannerView = null;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    /**
     * Checks direct children only and returns the first match or null; a ShownAwareView nested
     * deeper is not found.
     */
    public ShownAwareView findShownAwareView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ShownAwareView) {
                return (ShownAwareView) child;
            }
        }
        return null;
    }

    /**
     * Static bridge used by the ExposureChecker callback created in onShow.
     */
    public static void notifyAdShown(BannerAdRenderer bannerAdRenderer) {
        bannerAdRenderer.notifyViewShown();
    }

    /**
     * Nothing here filters repeats: each call reports VIEW and calls onAdShow again, and the
     * listener is kept.
     */
    public final void notifyViewShown() {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 100));
        monitorReporter.reportEvent(AdEvent.VIEW, adInfo);
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }
    }

    public final void notifyClick() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 30));
        if (this.interactionListener != null) {
            this.interactionListener.onAdClick();
        }
    }

    /**
     * Logs the code and message, calls onRenderFail once, then drops the listener, so later notify
     * calls do nothing.
     */
    public final void notifyRenderFail(int code, String message) {
        String errorMessage = StringDecoder2.decode(new byte[]{}, 85) + code + StringDecoder.decode(new byte[]{}, 46) + message;
        LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 217), errorMessage);
        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail(code, message);
            this.interactionListener = null;
        }
    }

    /**
     * onAdDismiss reaches a given listener at most once, because the listener is cleared right
     * after the call.
     */
    public final void notifyDismiss() {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 15));
        if (this.interactionListener != null) {
            this.interactionListener.onAdDismiss();
            this.interactionListener = null;
        }
    }

    /**
     * Used by the posted Runnables in loadAd and renderAd to reach the application context.
     */
    public static Context getAppContext(BannerAdRenderer bannerAdRenderer) {
        return bannerAdRenderer.appContext;
    }

    /**
     * Each of these static setters writes one field on the given renderer and returns the value it
     * was given.
     */
    public static BannerAdView setBannerView(BannerAdRenderer bannerAdRenderer, BannerAdView bannerAdView) {
        bannerAdRenderer.bannerView = bannerAdView;
        return bannerAdView;
    }

    public static BannerAdView getBannerView(BannerAdRenderer bannerAdRenderer) {
        return bannerAdRenderer.bannerView;
    }

    public static boolean setTranslateEnabled(BannerAdRenderer bannerAdRenderer, boolean translateEnabled) {
        bannerAdRenderer.translateEnabled = translateEnabled;
        return translateEnabled;
    }

    public static BaseAdInfo setAdInfo(BannerAdRenderer bannerAdRenderer, BaseAdInfo baseAdInfo) {
        bannerAdRenderer.adInfo = baseAdInfo;
        return baseAdInfo;
    }

}
