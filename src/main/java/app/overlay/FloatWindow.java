package app.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.AppContext;
import app.util.Log2;
import app.util.ViewActivityUtils;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import textcodec.StringDecoder;
import textcodec.StringDecoder2;

/**
 * 悬浮窗，用于展示广告
 */
public class FloatWindow {

    /**
     * 悬浮窗通过WindowManager来展示
     */
    public WindowManager windowManager;

    /**
     * Window Params
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();

    /**
     * 悬浮窗承载的广告内容
     */
    public View contentView;

    /**
     * y轴偏移量，即距离底部的距离
     */
    public int yOffset = DeviceInfo.dpToPx(AppContext.getApplication(),30.0F);

    /**
     * 控制是否自行消失
     */
    public long autoHideDelay;

    /**
     * 悬浮窗是否展示
     */
    public boolean added;

    public static FloatWindow create(View contentView, long autoHideDelay) {
        FloatWindow adWindow = new FloatWindow();
        adWindow.contentView = contentView;
        adWindow.autoHideDelay = autoHideDelay;
        return adWindow;
    }

    public void show() {
        if (contentView == null) {
            Log2.errorMessage(StringDecoder.decode(new byte[]{},30),
                    StringDecoder2.decode(new byte[]{},63));
            return;
        }
        Activity activity = ViewActivityUtils.getActivity(contentView);
        if (activity == null || ViewActivityUtils.isActivityFinishing(activity)) {
            Log2.errorMessage(StringDecoder.decode(new byte[]{},235),
                    StringDecoder.decode(new byte[]{},115));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Log2.errorMessage(StringDecoder.decode(new byte[]{},92),
                    StringDecoder2.decode(new byte[]{}, 83));
            return;
        }

        if (!added) {
            try {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (params != null) {
                    layoutParams.width = params.width;
                    layoutParams.height = params.height;
                }

                // 覆盖原来的Y偏移
                layoutParams.y = yOffset;
                windowManager.addView(contentView, layoutParams);
                added = true;
            } catch (Exception e) {
                Log2.errorWithThrowable(StringDecoder2.decode(new byte[]{},183),
                        StringDecoder2.decode(new byte[]{},218), e);
            }
        }

        // 支持自动关闭
        if (autoHideDelay > 0) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, autoHideDelay);
        }
    }

    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder2.decode(new byte[]{},142));
        }
        return windowManager;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return mParams;
    }

    public void hide() {
        if (contentView == null) {
            Log2.errorMessage(StringDecoder2.decode(new byte[]{},214),
                    StringDecoder.decode(new byte[]{},17));
            return;
        }
        Activity activity = ViewActivityUtils.getActivity(contentView);
        if (activity == null || ViewActivityUtils.isActivityFinishing(activity)) {
            Log2.errorMessage(StringDecoder2.decode(new byte[]{},210),
                    StringDecoder2.decode(new byte[]{},206));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Log2.errorMessage(StringDecoder.decode(new byte[]{},237),
                    StringDecoder.decode(new byte[]{},142));
            return;
        }
        if (added) {
            try {
                windowManager.removeView(contentView);
                added = false;
            } catch (Exception e) {
                Log2.errorWithThrowable(StringDecoder.decode(new byte[]{},184),
                        StringDecoder.decode(new byte[]{},138), e);
            }
        }
    }
}
