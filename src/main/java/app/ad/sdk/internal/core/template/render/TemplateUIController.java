/*
 * Renders an HTML template ad into a caller-supplied container and turns page interactions into
 * event reports and listener callbacks. renderAd stores the ad, container and listener in fields,
 * then on the main thread builds an HtmlContainerView, wires it to a callback from createCallback,
 * loads the template and reports the impression. The callback routes close, area-click, privacy
 * and permission actions through dispatchEvent, the click handler and openWebView, all of which
 * read the same shared fields. Failures reach the listener through reportRenderError or, for
 * exceptions, directly with ERROR_3001; destroy releases the click handler's receivers and empties
 * the container.
 */
package app.ad.sdk.internal.core.template.render;

import ad.template.webview.HtmlContainerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.impl.internal.base.click.AdClickHandler;
import app.stats.report.SdkManager;
import app.cache.AdInfoStore;
import analytics.tracking.AdEventTracker;
import app.util.AppContext;
import app.util.LevelLogger;
import app.util.ThreadUtils;
import app.util.ViewActivityUtils;
import analytics.AnalyticsReporter;
import text.codec.util.strings.decoder.StringDecoder;
import text.codec.util.strings.decoder.StringDecoder2;

/**
 * 模板广告视图控制类，负责 html 模板渲染、事件上报及与页面交互
 *
 */
public class TemplateUIController {

    /**
     * 页面和广告交互回调方法
     *
     */
    public interface TemplateAdCallback {

        void onClose();

        void onAreaClick(String clickArea);

        void onPrivacyClick();

        void onPermissionClick();
    }

    public HtmlContainerView templateView;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener listener; // 页面交互回调
    public AdEventTracker<BaseAdInfo> eventTracker; // 事件跟踪器
    public AdClickHandler<BaseAdInfo> clickHandler; // 点击处理
    public long renderTime;

    /**
     * The click handler is given this same tracker, so clicks it reports and events sent by
     * dispatchEvent go through one tracker.
     */
    public TemplateUIController() {
        Context context = AppContext.getContext();
        // 日志上报
        eventTracker = new AdEventTracker<>(context, StringDecoder.decode(new byte[]{}, 76));
        clickHandler = new AdClickHandler<>(context, eventTracker);

    }

    /**
     * Each call returns a new callback bound to this controller; it reads the fields at the time
     * of each event, so it sees whatever ad, listener and view the latest renderAd set.
     */
    public final TemplateAdCallback createCallback() {
        return new TemplateAdCallback() {

            @Override
            public void onClose() {
                // The view removal and CLOSE report are posted to the main thread, while the
                // listener below is called on the current thread, so onAdDismissed may run before
                // the view is gone.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        dispatchEvent(AdEvent.CLOSE);
                    }
                });

                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAreaClick(String clickArea) {
                // The area string from the page is mapped to a ClickAreaType; if the handler
                // rejects that area, no click report, event or listener call happens.
                ClickAreaType clickAreaType = ClickAreaType.typeOf(clickArea);
                // 判断能不能处理这个点击区域
                if (!clickHandler.checkClickEnabled(adInfo, clickAreaType)) {
                    return;
                }
                clickHandler.reportClick(adInfo, clickAreaType);
                // 上报
                dispatchEvent(AdEvent.CLICK);
                // 通知监听者
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            // An empty privacy URL is ignored by openWebView, so no page opens.
            @Override
            public void onPrivacyClick() {
                // 打开隐私协议页面
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                // 打开权限页面，这个可以走 web view 打开
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Logs the code and message, records a failed render in analytics with renderTime when an ad
     * is set, and passes the same code and message to the listener; each step is skipped when its
     * target is null.
     */
    public final void reportRenderError(MimoAdError mimoAdError) {
        String errorMsg = StringDecoder2.decode(new byte[]{}, 116) + mimoAdError.ERROR_CODE
                + StringDecoder2.decode(new byte[]{}, 163) + mimoAdError.ERROR_MSG;
        LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 104), errorMsg);

        // 广告监测上报失败事件
        if (adInfo != null) {
            AnalyticsReporter.trackAd(adInfo.getUpId(),
                    adInfo, // 广告信息
                    StringDecoder2.decode(new byte[]{}, 123),
                    StringDecoder2.decode(new byte[]{}, 152),
                    renderTime,
                    StringDecoder2.decode(new byte[]{}, 43));
        }
        if (listener != null) {
            listener.onAdRenderFailed(mimoAdError.ERROR_CODE, mimoAdError.ERROR_MSG);
        }

    }

    /**
     * Fields are set on the calling thread before the main-thread work, so callbacks and
     * reportShown see this ad and listener; the Runnable reads container through the field, so a
     * later renderAd before it runs changes which container is used.
     */
    public void renderAd(
            final BaseAdInfo adInfo,
            ViewGroup container,
            TemplateAd.TemplateAdInteractionListener listener
    ) {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 250));
        // 记录首次渲染时间
        this.renderTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // 记录当前的 activity
        if (adInfo != null) {
            adInfo.setLaunchActivity(SdkManager.sharedInstance().getCurrentActivity());
        }
        this.listener = listener;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 移除之前添加的 view
                    TemplateUIController.this.container.removeAllViews();
                    // The view is created before the ad checks, so a rejected ad still leaves
                    // templateView pointing at a view that was never added.
                    templateView = new HtmlContainerView(AppContext.getContext());
                    if (adInfo == null) {
                        LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 143));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // A null or empty H5 template fails the same way as a missing ad, with
                    // ERROR_3008.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 73));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // 提前设置监听方法
                    templateView.setTemplateUIControllerAdListener(createCallback());
                    // 加载 html 视图
                    templateView.loadHtml(adInfo.getH5Template());
                    TemplateUIController.this.container.addView(templateView);

                    // html 模板视图添加之后立即上报曝光事件
                    reportShown();
                } catch (Exception e) {
                    // Exceptions here bypass reportRenderError, so only the listener hears of
                    // them, with ERROR_3001 and no analytics record.
                    LevelLogger.errorWithThrowable(
                            StringDecoder.decode(new byte[]{}, 156),
                            StringDecoder.decode(new byte[]{}, 109),
                            e
                    );
                    if (TemplateUIController.this.listener != null) {
                        TemplateUIController.this.listener.onAdRenderFailed(
                                MimoAdError.ERROR_3001.ERROR_CODE,
                                MimoAdError.ERROR_3001.ERROR_MSG
                        );
                    }
                }
            }
        });
    }

    // 只要 html 视图添加到 container 里，就认为是模板广告已经渲染完成，也就是曝光
    public final void reportShown() {
        // In the shown flow it runs only after renderAd has checked adInfo, since adInfo is
        // dereferenced without a null check; it sends VIEW through the tracker, then an analytics
        // record carrying renderTime, then onAdShow.
        LevelLogger.errorMessage(
                StringDecoder2.decode(new byte[]{}, 229),
                StringDecoder2.decode(new byte[]{}, 93)
        );
        dispatchEvent(AdEvent.VIEW);
        AnalyticsReporter.trackAd(adInfo.getUpId(),
                adInfo, // 广告信息
                StringDecoder.decode(new byte[]{}, 136),
                StringDecoder2.decode(new byte[]{}, 125),
                renderTime,
                "");
        // 通知监听者
        if (listener != null) {
            listener.onAdShow();
        }
    }


    /**
     * Opens url in WebViewActivity from the activity hosting the container; nothing happens for an
     * empty url, a null container, or a missing or unusable activity, and any exception is logged
     * rather than thrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ViewActivityUtils.getActivity(container);
            if (activity != null && !ViewActivityUtils.isActivityUnusable(activity)) {
                // The ad is stored under its id, the same id put into the intent below, so the
                // started activity can look the ad up from that extra.
                AdInfoStore.put(
                        adInfo.getId(), // 广告 ID
                        adInfo // 广告实体
                );
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(
                        StringDecoder.decode(new byte[]{}, 110),
                        adInfo.getId()
                );
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 207), url);
                intent.putExtra(
                        StringDecoder.decode(new byte[]{}, 253),
                        StringDecoder.decode(new byte[]{}, 76)
                );
                activity.startActivity(intent);
                LevelLogger.info(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 109));
            }
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 149), e);
        }

    }

    /**
     * 上报广告事件
     *
     * @param eventType 事件类型
     */
    public final void dispatchEvent(AdEvent eventType) {
        // 空指针检查
        if (eventTracker == null) {
            return;
        }
        // 当点击时需要带上点击信息，其它事件直接请求即可
        if (eventType == AdEvent.CLICK) {
            // Clicks carry the view's event info read from templateView, so this branch needs a
            // live view; other events carry only the ad.
            eventTracker.reportEvent(
                    eventType,
                    adInfo,
                    templateView.getViewEventInfo()
            );
        } else {
            eventTracker.reportEvent(eventType, adInfo);
        }
    }

    /**
     * Releases the click handler's receivers and removes every view from the container; the
     * listener, ad and tracker fields are left as they are.
     */
    public void destroy() {
        LevelLogger.debugMessage(
                StringDecoder2.decode(new byte[]{}, 130),
                StringDecoder2.decode(new byte[]{}, 100)
        );
        // 释放点击处理器
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        // 移除广告视图
        if (container != null) {
            container.removeAllViews();
        }
    }
}
