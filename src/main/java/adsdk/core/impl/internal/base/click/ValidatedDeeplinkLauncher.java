/*
 * Opens an ad deeplink directly in a given app. It returns whether an activity was started, which
 * needs the validation info, package name and deeplink to be non-empty and the package to be
 * installed.
 */
package adsdk.core.impl.internal.base.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.util.LevelLogger;

/**
 * 带校验信息的 deeplink：目标应用已安装且广告带校验信息时，直接在该应用内打开
 */
public class ValidatedDeeplinkLauncher {
    public Context context;

    public ValidatedDeeplinkLauncher(Context context) {
        this.context = context;
    }

    public boolean launchByValidation(String validationInfo, String packageName, String deeplink) {
        // Any empty argument or an app that is not installed returns false before an intent is
        // built.
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)
                || !DeviceInfo.isPackageInstalled(context, packageName)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // setPackage limits the intent to that app. If the app has no activity for the URI,
            // startActivity throws, and the catch below returns false.
            intent.setPackage(packageName);
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LevelLogger.errorWithThrowable("NativeAdLoader", "launch " + deeplink, e);
            return false;
        }
    }
}
