/*
 * Reacts to message events for the floating window. A toast request is posted to the main handler
 * as a FloatToastTask. A message entity updates the marquee, the float's point marker and the
 * float menu, and resume and suspend turn the float on and off. The private suspended flag ties
 * these calls together: onSuspend sets it, onResume clears it, and while it is set onMessage skips
 * the marquee but still updates the point and the menu. Exceptions inside the handlers are logged
 * and not rethrown.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextChecker;

import strings.codec.runtime.cipher.decoder.StringDecoder;
import strings.codec.runtime.cipher.decoder.StringDecoder2;

public class FloatMessageCallback implements MiMsgListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Context context;
    /**
     * True from onSuspend until the next onResume; it starts false.
     */
    private boolean suspended;

    public FloatMessageCallback(MiCommplatform miCommplatform, Context context) {
        this.commplatform = miCommplatform;
        this.context = context;
        this.suspended = false;
    }

    @Override
    public void onShowToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 230));
        // Posting to MainHandler shows the toast on that handler's thread, not on the caller's
        // thread.
        MiCommplatform.MainHandler.post(new FloatToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity miMsgEntity) {
        if (PatchProxy.proxy(new Object[]{miMsgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 185) + miMsgEntity);
        // A null entity is still logged first (the concatenation prints "null") and then ignored.
        if (miMsgEntity == null) {
            return;
        }
        try {
            // The old marquee is cleared before the new one is shown. When the callback is
            // suspended or the entity has no marquee text, the current marquee is left as it is.
            if (miMsgEntity.getMarqueeMsg() != null && !this.suspended) {
                MiMsgManager.getInstance().clearMarquee();
                MiMsgManager.getInstance().showMarquee(miMsgEntity.getMarqueeMsg());
            }
            // Every entity sets the point, so an entity with isMifloatPoint false hides a point
            // that an earlier message showed.
            if (miMsgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showPoint();
            } else {
                MiFloatManager.getInstance().hidePoint();
            }
            // The menu receives the whole entity, even while suspended.
            FloatMenuManager.getInstance().update(miMsgEntity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 144) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 124));
        try {
            // The flag is cleared before resumeFloat, so later messages can show marquees again
            // even if resumeFloat throws.
            this.suspended = false;
            MiFloatManager.getInstance().resumeFloat();
            // The check runs on MiCommplatform.sApplication, not on this callback's context field.
            ContextChecker.check(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onSuspend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 71));
        try {
            // The flag is set first, so it takes effect even if pausing or hiding the float
            // throws.
            this.suspended = true;
            MiFloatManager.getInstance().pauseFloat();
            MiFloatManager.getInstance().hideFloat();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
