package sdk.ads.core.view.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.AdViewBinding;
import app.device.util.LogUtil;
import toast.ViewRemover;
import sdk.base.lang.text.codec.StringDecoder;
import sdk.base.lang.text.codec.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 广告基类
 * <p>
 */
public abstract class AdContainerView extends FrameLayout implements AdViewApi {
    public boolean loaded;
    public Animator animator;
    public Bitmap bitmap;
    public List<View> childViews = new ArrayList<>();
    public AdViewBinding.ViewBinder eventListener;
    public AdHolder adHolder;
    public AdData tracker;
    public NativeCloseListener closeListener;

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr, final AdHolder adHolder) {
        super(context, attrs, defStyleAttr);
        this.adHolder = adHolder;
        if (adHolder != null && adHolder.getAdData() != null) {
            this.adHolder = adHolder;
            tracker = adHolder.getAdData();
            initView();
        }
    }

    @Override
    public void setListener(NativeCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void destroy() {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 74),
                StringDecoder2.decode(new byte[]{}, 216) + tracker.getState()
                + StringDecoder.decode(new byte[]{}, 227) + tracker.getAdId());
        // 一、UI销毁
        // 销毁动画
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder2.decode(new byte[]{}, 80),
                    StringDecoder.decode(new byte[]{}, 71), e);
        }
        // 销毁所有view
        try {
            this.removeAllViews();
            ViewRemover.removeFromParent(AdContainerView.this);
            childViews.clear();
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder.decode(new byte[]{}, 240),
                    StringDecoder.decode(new byte[]{}, 31), e);
        }
        // 二、事件处理
        try {
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (tracker != null) {
                if (tracker.getState() != -1) {
                    tracker.finish();
                } else {
                    AdData.report(tracker.getEventData(StringDecoder2.decode(new byte[]{}, 218)), AdData.AdEventType.PRIMARY, tracker.getExtras());
                    AdData.report(tracker.getEventData(StringDecoder2.decode(new byte[]{}, 13)), AdData.AdEventType.SECONDARY, tracker.getExtras());
                    AdData.report(tracker.getEventData(StringDecoder.decode(new byte[]{}, 213)), AdData.AdEventType.TERTIARY, tracker.getExtras());
                }
                tracker.destroy();
            }
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder2.decode(new byte[]{}, 110),
                    StringDecoder2.decode(new byte[]{}, 122), e);
        }
        // 三、视图处理
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
            if (adHolder != null) {
                adHolder.release();
                adHolder = null;
            }
            closeListener = null;
            eventListener = null;
            tracker = null;
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder2.decode(new byte[]{}, 160),
                    StringDecoder2.decode(new byte[]{}, 129), e);
        }
    }

    @Override
    public void show(ActivityHost activityHost) {
        if (tracker == null) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 32));
            return;
        }
        if (getParent() != null) {
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 81),
                    StringDecoder2.decode(new byte[]{}, 222) + this);
            tracker.trackEvent(StringDecoder.decode(new byte[]{}, 43),
                    StringDecoder.decode(new byte[]{}, 91), "", "");
            return;
        }
        if (canShow()) {
            renderAd(activityHost);
        }
    }

    @Override
    public void onClick() {
    }

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void initView();

    /**
     * 是否可以展示
     */
    public abstract boolean canShow();

    public abstract String getAdType();

    /**
     * 页面渲染
     */
    public abstract void renderAd(ActivityHost activityHost);

    public abstract void attachView(final View displayView);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
