/*
 * Detaches a view from its parent layout, and can empty a container before detaching it; a null or
 * parentless view is left alone.
 */
package toast;

import android.view.View;
import android.view.ViewGroup;

/**
 * 把视图从它的父布局移除。
 */
public class ViewRemover {

    public static void removeView(View view) {
        // The check skips a null view and a parent that is null or not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** 清空容器里的视图并把容器本身移除 */
    public static void removeViews(View view) {
        // The children are cleared first, so the container leaves its parent empty.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        removeView(view);
    }
}
