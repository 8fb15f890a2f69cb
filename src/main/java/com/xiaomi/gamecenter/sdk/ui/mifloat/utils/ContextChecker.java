package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Whether a page can carry the float ball, and the SDK's router to the pages the service asks for. */
public class ContextChecker {
    public static boolean canShowFloat(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void check(Context context) {
        Logger.d("ContextChecker", "float host " + context + " usable=" + canShowFloat(context));
    }

    /** Opens the page {@code goTo} with the intent action {@code action}; nothing when either is missing. */
    public static void check(Context context, String goTo, String action) {
        if (context == null || TextUtils.isEmpty(goTo) || TextUtils.isEmpty(action)) {
            Logger.d("ContextChecker", "no page to open: " + goTo + " / " + action);
            return;
        }
        Intent intent = new Intent(action, Uri.parse(goTo));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
