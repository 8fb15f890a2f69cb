package app.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.util.AdConfig;
import app.util.Log2;
import textcodec.StringDecoder;

/**
 * 广告组件自行判断可见性，用于判断View是否满足曝光时间
 */
public class ExposureChecker implements Runnable {
    /**
     * 广告曝光需要的时间
     */
    public final int exposureDuration = AdConfig.baseInterval / 2;

    /**
     * 广告第一次展现的系统时间
     */
    public long firstVisibleTime = 0;

    /**
     * 是否已曝光
     */
    public boolean exposed = false;

    public Handler handler;

    public OnAdShowListener listener;

    /**
     * 需要检测曝光的View
     */
    public View view;

    public ExposureChecker(Handler handler, View view,OnAdShowListener listener) {
        this.handler = handler;
        this.listener=listener;
        this.view=view;
    }

    /**
     * 判断View是否和Window关联，系统API 19之前不能使用isAttachedToWindow
     *
     * @param view 需要判断的view
     */
    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    /**
     * 判断View是否可见
     *
     * @param view          需要判断的View
     * @param visibilityPct 要判断View的可见比例，有效值[0-1]
     * @return 满足可见比例返回true；View所在窗口不可见、未关联Window或不在屏幕内时返回false
     */
    public final boolean isViewVisible(View view, double visibilityPct) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        if (!visible) {
            return false;
        }
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        int visibleHeight = rect.bottom - rect.top;
        return viewHeight > 0 && viewWidth > 0 && visibleHeight >= viewHeight * visibilityPct;
    }

    @Override
    public void run() {
        if (exposed) {
            return;
        }
        Log2.info(StringDecoder.decode(new byte[]{},148),StringDecoder.decode(new byte[]{},5));
        if (view == null) {
            firstVisibleTime = 0;
            return;
        }
        if (isViewVisible(view, 0.5)) {
            long currentTimestamp = System.currentTimeMillis();
            if (firstVisibleTime == 0) {
                firstVisibleTime = currentTimestamp;
            }
            if (AdConfig.isTimeElapsed(firstVisibleTime, exposureDuration)) {
                handler.removeCallbacks(this);
                exposed = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, AdConfig.baseInterval / 10);
            }
        } else {
            handler.postDelayed(this, AdConfig.baseInterval / 10);
            firstVisibleTime = 0;
            exposed = false;
        }
    }

    public interface OnAdShowListener{
        void onAdShow();
    }
}
