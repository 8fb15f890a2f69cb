/*
 * Activity lifecycle listener that keeps the floating window, message layer and platform state in
 * step with the game's foreground activity. On foreground it informs MiFloatManager and
 * MiMsgManager, stores the activity in a WeakReference on MiCommplatform, and may redirect when a
 * crash notice of type 1 is present. On pause it dismisses the AntiDialogManager dialog and tells
 * SDKConnection and MiFloatManager that the SDK left the foreground. releaseFloatViews clears the
 * foreground activity and releases the message, float and menu managers.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcherListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import stringcodec.runtime.support.text.decoder.StringDecoder;

import java.lang.ref.WeakReference;

public class LifecycleWatcher implements ActivityWatcherListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public LifecycleWatcher(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onActivityForeground(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getInstance().onActivityForeground(activity);
        MiMsgManager.getInstance().onActivityForeground(activity);
        // A WeakReference keeps the stored activity from being held in memory after it is
        // destroyed.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);
        // Activities whose local class name matches the decoded string are exempt from the
        // crash-notice redirect.
        if (!activity.getLocalClassName().equals(StringDecoder.decode(new byte[]{}, 84))) {
            if (MiCommplatform.crashNotice != null) {
                if (MiCommplatform.crashNotice.getType() == 1) { // 强制拦截用户
                    // With a type 1 notice, the activity, the ForceInterceptActivity class and the
                    // notice are passed to MiCommplatform.access$200; a null notice or any other
                    // type leaves the activity untouched.
                    MiCommplatform.access$200(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        AntiDialogManager.getInstance().dismissDialog();
        SDKConnection.getInstance().onActivityPaused();
        //SDK离开前台
        MiFloatManager.getInstance().onActivityBackground();
    }

    @Override
    public void releaseFloatViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiAntiSDK.setForegroundActivity(null);
        SDKMessageManager.getInstance().release();
        MiFloatManager.getInstance().release();
        FloatMenuManager.getInstance().dismiss();
    }

    @Override
    public void onActivityTagChanged(String tag) {

    }

    @Override
    public void onActivityTagRemoved(String tag) {

    }
}
