/*
 * Finds the Activity that hosts a view and checks whether an Activity can still show windows.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 视图所在的 Activity，以及 Activity 是否还能用来显示窗口。
 */
public class ViewActivityUtils {

    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // A view's context may wrap its Activity, so the loop walks the getBaseContext chain. It
        // returns null once it reaches a context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** 正在结束或已销毁的 Activity 不能再显示窗口 */
    public static boolean isActivityUnusable(Activity activity) {
        // The null case returns true in isActivityFinishing first, so isDestroyed is never called
        // on null.
        return isActivityFinishing(activity) || activity.isDestroyed();
    }
}
