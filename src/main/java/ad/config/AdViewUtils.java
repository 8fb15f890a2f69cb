/*
 * Asks a view to lay itself out again; a null view is ignored.
 */
package ad.config;

import android.view.View;

/**
 * 广告视图的布局帮助。
 */
public class AdViewUtils {

    /** SDK 的视图放进容器后，等它按新的父容器重新布局 */
    public static void waitForLayout(View view) {
        if (view != null) {
            view.requestLayout();
        }
    }
}
