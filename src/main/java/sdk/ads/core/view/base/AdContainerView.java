/*
 * Base FrameLayout for one ad, which draws its content from an AdHolder and reports its lifecycle
 * through the AdData tracker taken from that holder. A holder with data sets the tracker and runs
 * the subclass's initView. show checks the tracker, the parent and canShow, then calls renderAd.
 * renderAd picks a supplied view, a ready bitmap or a downloaded image, then wires up clicks,
 * attaches to the host and reports the show. destroy works in three guarded stages: UI, events and
 * references.
 */
package sdk.ads.core.view.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.AdViewBinding;
import app.device.util.LogUtil;
import app.imagecache.BitmapCache;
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
    /**
     * Subclasses fill this list; showAfterDelay gives each entry a click listener, and destroy
     * clears it.
     */
    public List<View> childViews = new ArrayList<>();
    public AdViewBinding.ViewBinder viewBinder;
    public AdHolder adHolder;
    /**
     * Stays null when the holder or its data is missing; show then does nothing. destroy also
     * nulls it, so later click and image callbacks do no work.
     */
    public AdData tracker;
    public NativeCloseListener closeListener;
    /**
     * Ad-data key that getShowDelay reads.
     */
    public static final String KEY_CLOSE_DELAY = "closeDelay";

    public AdContainerView(Context context, AdHolder adHolder) {
        this(context, null, 0, adHolder);
    }

    /**
     * initView runs here from the superclass constructor, before any subclass field initializers
     * have run, so it cannot rely on those fields.
     */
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
        if (tracker != null) {
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 74),
                    StringDecoder2.decode(new byte[]{}, 216) + tracker.getStatus()
                    + StringDecoder.decode(new byte[]{}, 227) + tracker.getAdId());
        }
        // 一、UI销毁
        // 销毁动画
        try {
            // Each stage has its own try block, so an exception in one stage is logged and the
            // later stages still run.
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
            ViewRemover.removeView(AdContainerView.this);
            childViews.clear();
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder.decode(new byte[]{}, 240),
                    StringDecoder.decode(new byte[]{}, 31), e);
        }
        // 二、事件处理
        try {
            // The close listener is told before the tracker reports or recycles.
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (tracker != null) {
                // A status of -1 skips notifyClosed and sends SHOW, EXPOSE and CLOSE for the slot
                // directly through the static reportEvent.
                if (tracker.getStatus() != -1) {
                    tracker.notifyClosed();
                } else {
                    AdData.reportEvent(StringDecoder2.decode(new byte[]{}, 218), AdData.AdEventType.SHOW, tracker.getSlotId());
                    AdData.reportEvent(StringDecoder2.decode(new byte[]{}, 13), AdData.AdEventType.EXPOSE, tracker.getSlotId());
                    AdData.reportEvent(StringDecoder.decode(new byte[]{}, 213), AdData.AdEventType.CLOSE, tracker.getSlotId());
                }
                // Recycling follows either branch, once reporting is done.
                tracker.recycle();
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
            // Releasing the holder and then clearing the references leaves tracker null, which
            // turns the pending callbacks into no-ops.
            if (adHolder != null) {
                adHolder.release();
                adHolder = null;
            }
            closeListener = null;
            viewBinder = null;
            tracker = null;
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder2.decode(new byte[]{}, 160),
                    StringDecoder2.decode(new byte[]{}, 129), e);
        }
    }

    @Override
    public void show(ActivityHost activityHost) {
        // A null tracker means the view was built without ad data.
        if (tracker == null) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 32));
            return;
        }
        // A view that already has a parent is not rendered again; a tracking event is recorded
        // instead.
        if (getParent() != null) {
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 81),
                    StringDecoder2.decode(new byte[]{}, 222) + this);
            tracker.trackEvent(StringDecoder.decode(new byte[]{}, 43),
                    StringDecoder.decode(new byte[]{}, 91), "", "");
            return;
        }
        // When canShow returns false, nothing happens and nothing is logged.
        if (canShow()) {
            renderAd(activityHost);
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void initView();

    /**
     * 是否可以展示
     */
    public abstract boolean canShow();

    public abstract String getAdType();

    /**
     * 页面渲染：SDK给了视图就放进来，否则放广告图；然后展示
     */
    public void renderAd(ActivityHost activityHost) {
        // The order is the holder's own View first, then the holder's bitmap, then an image URL.
        // If none of these exists, nothing is drawn, but the ad is still attached and reported as
        // shown.
        Object adView = adHolder.getAdView();
        if (adView instanceof View) {
            attachView((View) adView);
        } else if (adHolder.getBitmap() != null) {
            setBitmap(adHolder.getBitmap());
        } else if (!TextUtils.isEmpty(getImageUrl())) {
            // The load is asynchronous. The callback drops the result if destroy has already run
            // or the bitmap is null.
            loadImage(getImageUrl(), new BitmapCache.BitmapCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap loaded) {
                    if (tracker != null && loaded != null) {
                        setBitmap(loaded);
                    }
                }

                @Override
                public void onLoadFailed(String url, String error) {
                    LogUtil.logNotice(getAdType(), "image failed " + url + " " + error);
                }
            });
        }
        // This runs right away, not after the image arrives, so notifyShown can fire while the
        // download is still in progress.
        showAfterDelay(activityHost, tracker.getPositionId());
    }

    /**
     * 放到宿主的位置上，登记可点击的视图，通知已展示；子类在此之后处理延迟出现的关闭按钮
     */
    public void showAfterDelay(ActivityHost activityHost, String position) {
        // Only views already in childViews at this point get a listener; views added later do not.
        for (View view : childViews) {
            bindClickView(view);
        }
        activityHost.attachView(this, position);
        // The show is reported only after the host has attached the view.
        tracker.notifyShown();
    }

    /** 关闭按钮延迟出现的毫秒数 */
    public int getShowDelay(AdData adData) {
        // Returns 0 when the key is absent.
        return adData.getIntValue(KEY_CLOSE_DELAY, 0);
    }

    public void bindClickView(View view) {
        if (view == null) {
            return;
        }
        // Clicks that arrive after destroy are ignored, because tracker is null by then.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.notifyClicked();
                }
            }
        });
    }

    /** 按钮行：放广告角标 */
    public void setupButtonRow(LinearLayout row) {
        // The row is left unchanged when there is no holder or no logo.
        if (adHolder != null && adHolder.logo != null) {
            row.addView(createImageView(getContext(), adHolder.logo));
        }
    }

    public ImageView createImageView(Context context, Bitmap image) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A null image gives an empty ImageView that still uses FIT_CENTER.
        if (image != null) {
            imageView.setImageBitmap(image);
        }
        return imageView;
    }

    public String getImageUrl() {
        // Returns null once destroy has released the holder, and renderAd then skips the download.
        return adHolder != null ? adHolder.getImageUrl() : null;
    }

    public void loadImage(String url, BitmapCache.BitmapCallback callback) {
        // Loads through the shared cache instance, which invokes the callback.
        BitmapCache.sharedInstance().loadImage(getContext(), url, callback);
    }

    public abstract void attachView(final View displayView);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
