/*
 * Shows a splash ad inside a caller-supplied container and reports its lifecycle to a listener and
 * to analytics. showAd checks its input, then on the main thread inflates a layout chosen from the
 * activity, fills whichever views exist, binds click handlers and starts a skip countdown, a
 * timeout and a fade-in. Clicks, the skip button and the timeout all lead to dismissAd, which
 * fades the container out and tells the listener. The fields set by showAd (adInfo, container,
 * eventLayout, startTime) are shared by every later method, so those methods assume showAd has
 * already run. destroy releases receivers, timers and animation.
 */
package ad.splash.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.anim.DownloadAnimator;
import adsdk.core.impl.internal.base.click.AdClickHandler;
import app.stats.report.SdkManager;
import app.cache.AdInfoStore;
import ad.sdk.lib.core.internal.common.SkipCountDownTimer;
import analytics.tracking.AdEventTracker;
import app.util.AdConfig;
import app.util.AppContext;
import app.util.ViewActivityUtils;
import app.util.Log2;
import app.util.ResourceIds;
import app.util.ThreadUtils;
import app.util.ViewFinder;
import analytics.AnalyticsReporter;
import app.util.SafeRunnable;
import text.codec.runtime.support.util.StringCodec;
import text.codec.runtime.support.util.StringDecoder;

public class SplashAdController {
    /**
     * Integer division, so a base of 1000 ms gives a 250 ms fade and a 5000 ms timeout; both
     * values are passed to APIs that take milliseconds.
     */
    public static final int FADE_DURATION = AdConfig.BASE_DURATION / 4;
    public static final int TIMEOUT_DURATION = AdConfig.BASE_DURATION * 5;

    /**
     * Chosen from the host activity in showAd; its layout id decides which views exist, so every
     * lookup below may return null.
     */
    public SplashAdTemplateType templateType;
    /**
     * Shown on the skip view and lowered once per timer tick; it is never reset, so a second
     * showAd on the same instance starts from the value left over.
     */
    public int countdownSeconds = 5;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public AdClickHandler<BaseAdInfo> clickTracker;
    public AdEventTracker<BaseAdInfo> eventTracker;
    /**
     * Set when showAd passes its checks and sent with the show and error analytics.
     */
    public long startTime;
    public SplashAd.SplashAdListener listener;
    public EventRecordRelativeLayout eventLayout;
    public DownloadAnimator highlighter;
    /**
     * Only updates the skip label; closing on time comes from timeoutTask, not from this timer.
     */
    public SkipCountDownTimer skipTimer = new SkipCountDownTimer();

    /**
     * The click handler gets the same event tracker, so clicks it reports and events from
     * trackEvent go through one tracker.
     */
    public SplashAdController() {
        Context context = AppContext.getContext();
        this.eventTracker = new AdEventTracker<>(context, StringCodec.decode(new byte[]{}, 125));
        this.clickTracker = new AdClickHandler<>(context, eventTracker);
    }

    // Dismisses the ad when it is still showing after the timeout
    public Runnable timeoutTask = new SafeRunnable(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 93)) {
        @Override
        public void runSafely() throws Exception {
            dismissAd();
        }
    };

    /**
     * Called from fadeIn, so the timeout runs from the moment the ad becomes visible rather than
     * from showAd.
     */
    public final void startCountdown() {
        AppContext.getMainHandler().postDelayed(timeoutTask, TIMEOUT_DURATION);
    }

    /**
     * Removing an unposted callback does nothing, so hideAd and destroy can both call this safely
     * in any order.
     */
    public final void cancelCountdown() {
        AppContext.getMainHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Returns at once after checks; rendering happens later on the main thread, and render
     * failures reach the listener through reportError and onAdRenderFailed.
     */
    public void showAd(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener listener) {
        Log2.debugMessage(StringCodec.decode(new byte[]{}, 80), StringCodec.decode(new byte[]{}, 155));
        this.listener = listener;
        // The listener was stored first so these early failures still reach it; adInfo is not
        // stored yet, so reportError sends no analytics for a first call.
        if (adInfo == null || container == null) {
            Log2.errorMessage(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 142) + (adInfo == null) + StringCodec.decode(new byte[]{}, 225) + (container == null));
            reportError(MimoAdError.ERROR_3001);
            return;
        }

        String imageUrl = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imageUrl)) {
            reportError(MimoAdError.ERROR_3000);
            return;
        }

        // The fields are assigned only after both checks pass, so a rejected call leaves any
        // earlier state untouched.
        this.startTime = System.currentTimeMillis();
        Activity activity = ViewActivityUtils.getActivity(container);
        this.templateType = SplashAdTemplateType.typeOf(activity);
        this.container = container;
        this.adInfo = adInfo;
        // Records the activity in front right now on the ad info, separate from the container's
        // own activity used for the template.
        this.adInfo.setLaunchActivity(SdkManager.sharedInstance().getCurrentActivity());
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The inflated layout records touch data that trackEvent later attaches to
                    // click events.
                    eventLayout = (EventRecordRelativeLayout) ViewFinder.inflate(container.getContext(), templateType.getLayoutId());

                    container.addView(eventLayout);

                    // Each view is found by resource name and tagged with a click area type;
                    // createClickListener reads that tag back to tell which area was clicked.
                    ImageView adImage = (ImageView) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{76, 69, 85, 111, 82, 120, 104, 114, 71, 51, 99, 87, 90, 81, 49, 83, 77, 70, 69, 121, 87, 84, 53, 77, 73, 49, 89, 52, 88, 65, 61, 61, 10}, 65)), ClickAreaType.TYPE_PICTURE);
                    TextView adMark = (TextView) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 97)), ClickAreaType.TYPE_ADMARK);
                    TextView brand = (TextView) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 121)), ClickAreaType.TYPE_BRAND);
                    TextView summary = (TextView) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringCodec.decode(new byte[]{}, 34)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup other = (ViewGroup) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringCodec.decode(new byte[]{}, 132)), ClickAreaType.TYPE_OTHER);
                    TextView button = (TextView) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringCodec.decode(new byte[]{}, 142)), ClickAreaType.TYPE_BUTTON);
                    final MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewFinder.findViewById(eventLayout, ResourceIds.getDrawableId(StringCodec.decode(new byte[]{}, 171)));
                    final SplashSkipCountDownView skipCountDownView = (SplashSkipCountDownView) ViewFinder.findView(eventLayout, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 49)), ClickAreaType.TYPE_COUNTDOWN);

                    // Loads the locally stored image path checked in showAd, not a remote address.
                    if (adImage != null) {
                        Glide.with(container.getContext()).load(imageUrl).into(adImage);
                    }
                    if (adMark != null) {
                        adMark.setText(adInfo.getAdMarkSpannable());
                    }
                    if (brand != null) {
                        brand.setText(adInfo.getTemplateAppName());
                    }
                    if (summary != null) {
                        summary.setText(adInfo.getSummary());
                    }
                    // The action button is the only view given the highlight animation.
                    if (button != null) {
                        button.setText(adInfo.getButtonName());
                        highlightView(button);
                    }
                    if (skipCountDownView != null) {
                        skipCountDownView.setCountDown(String.valueOf(countdownSeconds));
                    }
                    // The developer, version, privacy and permission links stay in the layout but
                    // are hidden unless the ad info asks to use app elements; both link callbacks
                    // open the same in-app web page.
                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));
                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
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

                    // Every content area gets its own listener instance from createClickListener;
                    // null views are skipped by bindClickListener.
                    bindClickListener(adImage, createClickListener());
                    bindClickListener(adMark, createClickListener());
                    bindClickListener(brand, createClickListener());
                    bindClickListener(summary, createClickListener());
                    bindClickListener(other, createClickListener());
                    bindClickListener(button, createClickListener());
                    // The skip view closes the ad without the click gate or click reporting, and
                    // records CLOSE instead.
                    bindClickListener(skipCountDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });

                    // The label shows the current value before lowering it: starting at 5 it shows
                    // 5, 4, 3, 2, 1, 0, then stays at 0 because a value that went to -1 is clamped
                    // back to 0 before display.
                    skipTimer.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds <= 0) {
                                countdownSeconds = 0;
                            }
                            if (skipCountDownView != null) {
                                skipCountDownView.setCountDown(String.valueOf(countdownSeconds));
                            }
                            countdownSeconds--;
                        }
                    });

                    // The container is animated, which also makes it visible again after an
                    // earlier hideAd set it to GONE.
                    fadeIn(container);
                    trackEvent(AdEvent.VIEW);
                    reportShowEvent();
                } catch (Exception e) {
                    Log2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 42), e);
                    reportError(MimoAdError.ERROR_3001);
                    if (listener != null) {
                        listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Runs once per successful render, after the VIEW event, and is what triggers onAdShow.
     */
    public final void reportShowEvent() {
        Log2.debugMessage(StringDecoder.decode(new byte[]{}, 188), StringCodec.decode(new byte[]{}, 223));
        AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 88), startTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Needs adInfo set; for CLICK it also needs eventLayout, which holds because click listeners
     * are bound only after inflation.
     */
    public final void trackEvent(AdEvent event) {
        Log2.debugFormat(StringDecoder.decode(new byte[]{}, 176), new Object[]{});
        if (event == AdEvent.CLICK) {
            eventTracker.reportEvent(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventTracker.reportEvent(event, adInfo);
        }
    }

    /**
     * Relies on the adInfo field, so it reports analytics only when a previous show stored one;
     * the listener is told on every call.
     */
    public final void reportError(MimoAdError errorCode) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 42) + errorCode.ERROR_CODE + StringDecoder.decode(new byte[]{}, 156) + errorCode.ERROR_MSG;
        Log2.errorMessage(StringDecoder.decode(new byte[]{}, 101), errorMsg);
        if (adInfo != null) {
            AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 138), StringCodec.decode(new byte[]{}, 74), startTime, StringCodec.decode(new byte[]{}, 25));
        }
        if (listener != null) {
            listener.onAdLoadFailed(errorCode.ERROR_CODE, errorCode.ERROR_MSG);
        }
    }

    /**
     * A click counts only if the click handler allows that area for this ad; otherwise nothing is
     * reported and the ad stays up. An allowed click records CLICK, reports the area, then
     * notifies and dismisses.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAreaType areaType = ViewFinder.getClickType(view);
                if (!clickTracker.checkClickEnabled(adInfo, areaType)) {
                    return;
                }
                Log2.debugMessage(StringDecoder.decode(new byte[]{}, 98), StringCodec.decode(new byte[]{}, 68));
                trackEvent(AdEvent.CLICK);
                clickTracker.reportClick(adInfo, areaType);
                handleClick();
            }
        };
    }

    /**
     * Does nothing for an empty link, no container, or an activity that is gone or unusable; any
     * exception is logged and swallowed.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ViewActivityUtils.getActivity(container);
            if (activity == null || ViewActivityUtils.isActivityUnusable(activity)) {
                return;
            }
            // The ad info is cached under its id and only the id goes in the intent, so the web
            // activity can look it up.
            AdInfoStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Starts the web page in a new task, so it does not depend on the host activity's
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 70), adInfo.getId());
            intent.putExtra(StringCodec.decode(new byte[]{}, 209), url);
            intent.putExtra(StringCodec.decode(new byte[]{}, 214), StringCodec.decode(new byte[]{}, 56));
            activity.startActivity(intent);
            Log2.info(StringCodec.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 109));
        } catch (Exception e) {
            Log2.errorWithThrowable(StringCodec.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 254), e);
        }
    }

    /**
     * The listener hears onAdClick before onAdDismissed, because dismissAd runs after it.
     */
    public final void handleClick() {
        Log2.debugMessage(StringCodec.decode(new byte[]{}, 180), StringCodec.decode(new byte[]{}, 54));
        if (listener != null) {
            listener.onAdClick();
        }
        dismissAd();
    }

    /**
     * The view and container passed in are the same object in showAd; the container is made
     * visible before the animation starts.
     */
    public final void fadeIn(View view) {
        Log2.debugMessage(StringDecoder.decode(new byte[]{}, 85), StringCodec.decode(new byte[]{}, 30));
        startCountdown();
        container.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        view.startAnimation(animation);
    }

    /**
     * Lets callers pass views that the chosen template lacks without null checks.
     */
    public final void bindClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Cancels the timeout first so it cannot call dismissAd a second time during the fade.
     */
    public final void hideAd() {
        Log2.debugMessage(StringDecoder.decode(new byte[]{}, 253), StringCodec.decode(new byte[]{}, 164));
        cancelCountdown();
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the skip timer stopped only when the fade ends, so the
                // countdown keeps running while the ad fades out.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                skipTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    /**
     * One animator is reused; a running animation is cancelled before it is pointed at the new
     * view.
     */
    public final void highlightView(View view) {
        if (view != null) {
            if (this.highlighter != null && this.highlighter.isRunning()) {
                this.highlighter.cancel();
            }
            if (this.highlighter == null) {
                this.highlighter = new DownloadAnimator(false);
            }
            this.highlighter.setTarget(view);
            this.highlighter.start();
        }
    }

    /**
     * The listener hears onAdDismissed at once, before the fade-out in hideAd has finished and the
     * views are removed.
     */
    public final void dismissAd() {
        Log2.debugMessage(StringCodec.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 148));
        hideAd();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * Stops everything showAd started without calling the listener, so the host gets no dismiss
     * callback from here.
     */
    public void destroy() {
        if (clickTracker != null) {
            clickTracker.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelCountdown();
        skipTimer.cancel();
        if (highlighter != null) {
            highlighter.cancel();
        }
    }
}
