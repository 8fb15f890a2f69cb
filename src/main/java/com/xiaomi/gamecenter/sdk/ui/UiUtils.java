/*
 * Wraps Toast.makeText and show, passing the duration through, typically Toast.LENGTH_SHORT or
 * LENGTH_LONG.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the SDK part. */
public class UiUtils {
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
