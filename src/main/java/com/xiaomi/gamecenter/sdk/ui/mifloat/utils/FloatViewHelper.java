/*
 * Detaches a view from its parent; both methods do the same thing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Detaches the float ball's views. */
public class FloatViewHelper {
    public static void removeFromParent(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Nothing happens when the parent is null or is not a ViewGroup.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }
}
