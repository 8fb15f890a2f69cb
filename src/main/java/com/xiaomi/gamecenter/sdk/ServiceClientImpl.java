/*
 * Implements ServiceClient.Client by handing each request to existing SDK helpers: the target
 * version code from AppInfo, the foreground activity from MiAntiSDK with a fallback to
 * MiCommplatform.sLoginActivity, closing tracked activities through SDKActivityLifeCycleManager,
 * and context checks through ContextChecker. Each method first lets PatchProxy handle the call and
 * returns the proxy's result when it does.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextChecker;

public class ServiceClientImpl implements ServiceClient.Client {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public ServiceClientImpl(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public long getServiceVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 200, new Class[0], Long.TYPE);
        if (result.isSupported) {
            // A handled call returns the proxy's boxed result, unboxed to long.
            return (Long) result.result;
        }
        return AppInfo.getTargetVersionCode(MiCommplatform.getApplicationContext());
    }

    /**
     * Returns the current foreground activity, or the login activity when it is
     * finishing or destroyed.
     */
    @Override
    public Activity getForeGroundActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 201, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        Activity activity = MiAntiSDK.getForegroundActivity();
        if (activity == null) {
            // When there is no foreground activity, null is returned directly and the
            // login-activity fallback is not used.
            return null;
        }
        boolean destroy;
        // Activity.isDestroyed exists only from API 17, so on older devices the activity counts as
        // alive and only isFinishing can trigger the fallback.
        if (Build.VERSION.SDK_INT >= 17) {
            destroy = activity.isDestroyed();
        } else {
            destroy = false;
        }
        if (activity == null || activity.isFinishing() || destroy) {
            // The login activity is returned without the same finishing or destroyed check.
            activity = MiCommplatform.sLoginActivity;
        }
        return activity;
    }

    /**
     * 结束所有Activity
     */
    @Override
    public void finishAllActivities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SDKActivityLifeCycleManager.getInstance().finishAllActivities();
    }

    @Override
    public void action(Context context, String goTo, String action) {
        if (PatchProxy.proxy(new Object[]{context, goTo, action}, this, changeQuickRedirect, false, 203, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context, goTo and action are passed through unchanged.
        ContextChecker.check(context, goTo, action);
    }
}
