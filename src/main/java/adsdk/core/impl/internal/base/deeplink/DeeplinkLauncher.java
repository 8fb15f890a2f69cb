/*
 * Builds an ACTION_VIEW intent for the URL and starts it from the given context, returning whether
 * startActivity ran without throwing.
 */
package adsdk.core.impl.internal.base.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.LevelLogger;

/**
 * 打开广告的链接（网页或 deeplink），给了包名时只交给该应用
 */
public class DeeplinkLauncher {
    public static final DeeplinkLauncher instance = new DeeplinkLauncher();

    public static DeeplinkLauncher getInstance() {
        return instance;
    }

    /**
     * Returns false for an empty URL or when starting fails, for example when no activity handles
     * the URI or the named package has none; the exception is logged, not rethrown.
     */
    public boolean launch(Context context, String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets the launch work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LevelLogger.errorWithThrowable("DeeplinkLauncher", "launch " + url, e);
            return false;
        }
    }
}
