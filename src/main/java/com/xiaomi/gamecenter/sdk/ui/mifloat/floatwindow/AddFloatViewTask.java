/*
 * Re-attaches the single float view held statically on MiFloatManager to the manager's float
 * container, but only if ContextChecker allows a float in that container's context. When allowed,
 * the view is first detached from any current parent. Page-view events are then recorded, with one
 * extra event when the context is a NativeActivity, and the view is added. When not allowed, only
 * a different page-view event is recorded and the view is left where it was.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextChecker;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

import obfuscation.strings.strings.decoder.decoder.StringDecoder;
import obfuscation.strings.strings.decoder.decoder.StringDecoder2;

public class AddFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the float container that receives the view; the view itself is static on
     * MiFloatManager, so every task instance acts on the same view.
     */
    public final MiFloatManager manager;

    public AddFloatViewTask(final MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When the PatchProxy dispatch reports the call as supported, the whole body is skipped:
        // no check, no tracking and no view change.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], void.class).isSupported) {
            return;
        }
        if (ContextChecker.canShowFloat(MiFloatManager.getFloatContainer(manager).getContext())) {

            // An Android View can have only one parent, and ViewGroup.addView throws
            // IllegalStateException for a child that still has one, so detaching must come before
            // the addView below.
            FloatViewHelper.removeFromParent(MiFloatManager.mFloatView);

            // The NativeActivity event is recorded before the general one, so both are recorded in
            // that order for such contexts.
            if(MiFloatManager.getFloatContainer(manager).getContext() instanceof NativeActivity){
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDecoder.decode(new byte[]{},22))
                        .curpageEventName(StringDecoder2.decode(new byte[]{}, 137))
                        .curpageEventId(StringDecoder.decode(new byte[]{},34))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{},91))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 13))
                    .curpageEventId(StringDecoder.decode(new byte[]{},191))
                    .build());

            // The view is attached last, after tracking, and no position is applied here, unlike
            // ShowFloatTask, which also moves it.
            MiFloatManager.getFloatContainer(manager).addView(MiFloatManager.mFloatView);

        } else {
            // On the refusal path only this event is recorded; the view is neither removed nor
            // added.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{},213))
                    .curpageEventName(StringDecoder.decode(new byte[]{},217))
                    .curpageEventId(StringDecoder2.decode(new byte[]{}, 152))
                    .build());
        }

    }
}
