/*
 * Shows a template banner ad inside a container the caller supplies, and passes its lifecycle on
 * to a BannerInteractionListener and to event reporting. bind stores the activity, ad, scale and
 * container, then posts creation of a TemplateBannerAdView to the main thread. That view calls
 * back onShown, which adds it to the container, applies scale and landscape sizing, and installs a
 * ShownAwareView whose attach and detach start and stop an ExposureChecker that ends in
 * notifyAdShow. renderAd later swaps in another ad that slides in, clicks are gated by
 * AdClickHandler, and a close click dismisses and releases everything.
 */
package app.banner.view;

import ad.banner.view.TemplateBannerAdView;
import adui.base.internal.core.shared.widget.ShownAwareView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import analytics.tracking.AdEventTracker;
import analytics.tracking.EventManager;
import app.util.LevelLogger;
import app.util.ViewFinder;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import analytics.AnalyticsReporter;
import app.overlay.ExposureChecker;
import adsdk.core.impl.internal.base.click.AdClickHandler;

import strcodec.runtime.support.text.decoding.StringDecoder;
import strcodec.runtime.support.text.decoding.TextDecoder;

import java.math.BigDecimal;

public class BannerAdPresenter implements TemplateBannerAdView.BannerAdListener, ShownAwareView.ShownListener {
    public Context appContext;
    public Activity activity;
    /**
     * Receives CLOSE, VIEW and CLICK events for the current adInfo and is shared with
     * clickTracker.
     */
    public AdEventTracker<BaseAdInfo> reporter;
    public AdClickHandler<BaseAdInfo> clickTracker;

    /**
     * Bound to the main looper, so banner creation, exposure checks and posted runnables all run
     * on the UI thread.
     */
    public Handler handler;

    /**
     * The banner currently on screen; during a slide-in it still holds the outgoing view until the
     * animation ends or is cancelled.
     */
    public TemplateBannerAdView bannerView;
    public ShownAwareView shownAwareView;
    public ExposureChecker exposureChecker;
    /**
     * Set by bind and clamped in addBannerView before it is applied to the banner root.
     */
    public float scale;
    /**
     * False for the first banner after bind; renderAd sets it true so later banners are animated
     * in.
     */
    public boolean slideIn;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    /**
     * Set by bind and passed to trackAd from onShown and onFallback.
     */
    public long startTime = 0;

    /**
     * Cleared after a dismiss or a notifyRenderFail, so no callbacks reach it after either of
     * those.
     */
    public BannerAd.BannerInteractionListener interactionListener;

    /**
     * Views are created with the application context, while the activity from bind is used only to
     * bind the ad and read orientation and screen width.
     */
    public BannerAdPresenter(Context context, AdEventTracker<BaseAdInfo> reporter) {
        this.appContext = context.getApplicationContext();
        this.reporter = reporter;
        this.handler = new Handler(Looper.getMainLooper());
        this.clickTracker = new AdClickHandler<>(appContext, reporter);
    }

    @Override
    public void onFallback() {
        // Called when building or binding a banner throws; it reads adInfo, so a field set before
        // the failure must be non-null. The listener is not cleared here, unlike notifyRenderFail.
        LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 152));
        AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 252),
                StringDecoder.decode(new byte[]{}, 177), startTime,
                StringDecoder.decode(new byte[]{}, 31));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onCloseClick() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 178));
        // The report goes out before notifyAdDismiss clears the listener and release empties the
        // container.
        reporter.reportEvent(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        release();
    }

    @Override
    public void onDetach() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 196), TextDecoder.decode(new byte[]{}, 209));
        if (this.exposureChecker != null) {
            // Stops any pending exposure check while the ShownAwareView is off the window.
            this.handler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onAttach() {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 159));
        if (this.exposureChecker != null) {
            // Removing first keeps only one pending copy of the checker when attach repeats.
            this.handler.removeCallbacks(exposureChecker);
            this.handler.post(exposureChecker);
        }
    }

    public final void addBannerView(TemplateBannerAdView bannerView) {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 4));
        // The banner fills the container in both directions and is centred horizontally.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        if (!slideIn) {
            container.removeAllViews();
            container.addView(bannerView, lp);
        } else {
            int size = DeviceInfo.getScreenWidth(appContext);
            // Starts the new view one screen width to the right, off screen, so playSlideIn can
            // bring it to 0.
            bannerView.setTranslationX(size);
            container.removeAllViews();
            container.addView(bannerView, lp);
            playSlideIn(bannerView);
        }
        // Landscape sizing runs before scaling, because scaling acts on the banner root and not on
        // the width the layout sets.
        adjustLayoutForOrientation(bannerView);

        // Negative scales become 0.01, scales above 1 become 1.
        BigDecimal scaleBD = BigDecimal.valueOf(scale);
        BigDecimal minScale = BigDecimal.valueOf(0.0);
        BigDecimal maxScale = BigDecimal.valueOf(1.0);
        // The checks compare the value as it arrived: 1.5 becomes 1, -0.2 becomes 0.01, and 0 or
        // any value within 0 to 1 stays unchanged.
        if (scaleBD.compareTo(minScale) < 0) {
            scale = 0.01F;
        }
        if (scaleBD.compareTo(maxScale) > 0) {
            scale = 1F;
        }
        // Skipped when the template has no root view, leaving the banner unscaled.
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }

    }

    /**
     * Needs an earlier bind, because container and bannerView must already be set; otherwise it
     * only logs which of the three is null.
     */
    public void renderAd(final BaseAdInfo adInfo) {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 202));
        if (this.container == null || adInfo == null || this.bannerView == null) {
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 44),
                    StringDecoder.decode(new byte[]{}, 225) + (this.container == null) + TextDecoder.decode(new byte[]{}, 207) +
                            (adInfo == null) + StringDecoder.decode(new byte[]{}, 165) + (this.bannerView == null));
            return;
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A replacing ad slides in over the current banner once it is shown.
                    slideIn = true;
                    // The new view is not stored in bannerView here. It is adopted in playSlideIn
                    // once the animation ends, and adInfo is switched only if bind succeeds.
                    TemplateBannerAdView bannerView = new TemplateBannerAdView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, adInfo);
                    BannerAdPresenter.this.adInfo = adInfo;
                } catch (Exception e) {
                    LevelLogger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 197),
                            StringDecoder.decode(new byte[]{}, 129), e);
                    // If bind throws, adInfo still holds the previous ad, so the fallback report
                    // names that ad.
                    onFallback();
                }
            }
        });
    }

    public final void notifyRenderFail(int errorCode, String errorMsg) {
        String msg = StringDecoder.decode(new byte[]{}, 12) + errorCode + TextDecoder.decode(new byte[]{}, 84) + errorMsg;
        LevelLogger.errorMessage(TextDecoder.decode(new byte[]{}, 156), msg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            // Clearing the listener makes the first failure the only one reported, and later show,
            // click or dismiss callbacks are dropped.
            interactionListener = null;
        }
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    /**
     * Returns the first ShownAwareView child in index order, or null when there is none or the
     * container is empty.
     */
    public ShownAwareView findShownAwareView(ViewGroup container) {
        int count = container.getChildCount();
        ShownAwareView targetChild = null;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ShownAwareView) {
                targetChild = (ShownAwareView) child;
                break;
            }
        }
        return targetChild;
    }

    public final void adjustLayoutForOrientation(TemplateBannerAdView adView) {
        // In landscape the banner width is kept between 1080/2340 and 1560/2340 of the screen width.
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hidden until the posted runnable has measured the laid-out width and corrected it,
            // so the unadjusted size is not shown.
            adView.setVisibility(View.INVISIBLE);
            adView.post(new Runnable() {
                @Override
                public void run() {
                    // Integer arithmetic: with a 2340 px screen the range is 1080 to 1560; with a
                    // 1000 px screen it is 461 to 666, since each product is truncated after
                    // division.
                    int maxWidth = 1560 * DeviceInfo.getScreenWidth(activity) / 2340;
                    int minWidth = 1080 * DeviceInfo.getScreenWidth(activity) / 2340;
                    TextView downloadView = adView.getDownLoadView();
                    if (downloadView != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downloadView.getLayoutParams();
                        // The left margin grows linearly from 7.3 dp at the minimum width to about
                        // 12.4 dp at the maximum. On a 2340 px screen a 1320 px banner gets 7.3 dp
                        // plus half of the 5.1 dp step, computed in whole pixels.
                        params.leftMargin = DeviceInfo.dpToPx(adView.getContext(), 7.3f) +
                                (adView.getWidth() - minWidth) * DeviceInfo.dpToPx(adView.getContext(), 5.1f) / (maxWidth - minWidth);
                        params.rightMargin = DeviceInfo.dpToPx(adView.getContext(), 10.9f);
                        downloadView.setLayoutParams(params);
                    }
                    ViewGroup.LayoutParams params = adView.getLayoutParams();
                    // Only widths outside the range are replaced; a width already inside it keeps
                    // its current layout value.
                    if (adView.getWidth() > maxWidth) {
                        params.width = maxWidth;
                    } else if (adView.getWidth() < minWidth) {
                        params.width = minWidth;
                    }
                    adView.setLayoutParams(params);
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public final void notifyAdDismiss() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 39), TextDecoder.decode(new byte[]{}, 20));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    public final void notifyAdShow() {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 140));
        // Reported each time the exposure checker fires this callback; the listener is not
        // cleared, so onAdShow can follow more than once.
        reporter.reportEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void notifyAdClick() {
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 114), TextDecoder.decode(new byte[]{}, 219));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public final void playSlideIn(final TemplateBannerAdView bannerView) {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 7), TextDecoder.decode(new byte[]{}, 218));
        // The field is the outgoing banner and the parameter the incoming one; with no outgoing
        // banner nothing is animated or swapped.
        if (this.bannerView == null) {
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 90),
                    TextDecoder.decode(new byte[]{}, 211));
            return;
        }
        int endSize = DeviceInfo.getScreenWidth(appContext);
        // Both animations share one duration: the outgoing view runs from its current translationX
        // to minus the screen width, and the incoming view from plus the screen width to 0.
        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(this.bannerView, StringDecoder.decode(new byte[]{}, 27),
                this.bannerView.getTranslationX(), -endSize);
        ObjectAnimator bannerViewAnimator = ObjectAnimator.ofFloat(bannerView, TextDecoder.decode(new byte[]{}, 94),
                endSize, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerAnimator, bannerViewAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (BannerAdPresenter.this.bannerView != null) {
                    // The outgoing banner is released only after a completed animation; on cancel
                    // it is replaced without release.
                    BannerAdPresenter.this.bannerView.release();
                }
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onShown(TemplateBannerAdView adView) {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 122), TextDecoder.decode(new byte[]{}, 7));
        // Tracked before the null check, so a shown event is recorded even when there is no
        // container to add the view to.
        AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, TextDecoder.decode(new byte[]{}, 58),
                TextDecoder.decode(new byte[]{}, 214), startTime, "");
        if (this.container != null) {
            addBannerView(adView);
            this.shownAwareView = findShownAwareView(this.container);
            // Any earlier ShownAwareView is removed so only one is in the container to drive
            // exposure checks.
            if (this.shownAwareView != null) {
                this.container.removeView(shownAwareView);
            }
            this.shownAwareView = new ShownAwareView(container);
            // Created before the ShownAwareView is added, so the attach callback that follows
            // addView finds a non-null checker and posts it.
            this.exposureChecker = new ExposureChecker(this.handler, this.container,
                    new ExposureChecker.OnAdShowListener() {
                        @Override
                        public void onAdShow() {
                            notifyAdShow();
                        }
                    });
            this.shownAwareView.setOnShownListener(BannerAdPresenter.this);
            this.container.addView(shownAwareView);
        }
        if (interactionListener != null) {
            // Render success is reported whether or not a container existed.
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public void onBannerClick(View clickView, EventManager values) {
        ClickAreaType type = ViewFinder.getClickArea(clickView);

        // When the handler refuses this ad and click area, nothing is reported and the listener is
        // not told.
        if (!clickTracker.checkClickEnabled(adInfo, type)) {
            return;
        }
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 104), TextDecoder.decode(new byte[]{}, 146));
        // Reported as an event with the click values first, then recorded by the click handler for
        // the area type, then sent to the listener.
        reporter.reportEvent(AdEvent.CLICK, adInfo, values);
        clickTracker.reportClick(adInfo, type);
        notifyAdClick();
    }

    public void release() {
        LevelLogger.debugMessage(TextDecoder.decode(new byte[]{}, 88), TextDecoder.decode(new byte[]{}, 252));
        if (this.exposureChecker != null) {
            // Pending exposure checks are dropped before the views they inspect are removed.
            this.handler.removeCallbacks(this.exposureChecker);
        }
        if (this.container != null) {
            this.container.removeAllViews();

        }
        this.clickTracker.unregisterReceivers();
        // Later renderAd calls fail its null check until bind creates a banner again.
        this.bannerView = null;
    }

    public void bind(final Activity activity, final BaseAdInfo adInfo, final ViewGroup container,
                     final float scale, BannerAd.BannerInteractionListener listener) {
        // The start time is taken before the null check, so it is set even for a failed bind.
        startTime = System.currentTimeMillis();
        LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 84));
        this.adInfo = adInfo;
        this.activity = activity;
        interactionListener = listener;
        // A null ad is reported as ERROR_2001 and the listener is then cleared; container and
        // scale are left unset.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 3),
                    TextDecoder.decode(new byte[]{}, 190));
            return;
        }
        // The activity is given to the ad before the banner is built, so later launches can start
        // from it.
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // Creation is posted to the main thread, so bind can be called from any thread; onShown
        // arrives later through the view listener.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 230));
                    // Assigned directly, unlike renderAd, because the first banner is shown
                    // without a slide-in.
                    bannerView = new TemplateBannerAdView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, adInfo);
                } catch (Exception e) {
                    LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 179),
                            TextDecoder.decode(new byte[]{}, 239), e);
                    onFallback();
                }
            }
        });
    }

}
