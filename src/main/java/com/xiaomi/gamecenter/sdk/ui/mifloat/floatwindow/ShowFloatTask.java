/*
 * Shows the shared static float view at a given MiFloatPosition. It detaches the view from any
 * parent, drops three kinds of pending messages from the manager's handler, and resets the view's
 * state, visibility and animation. It then records page-view events, with one extra for a
 * NativeActivity context, and attaches and moves the view. The manager is notified, the position
 * logged, the showing flag set and the show reported. The view and position are read only when
 * run, so the caller's position object at that moment decides where the view lands.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import obfuscation.strings.strings.decoder.decoder.StringDecoder;
import obfuscation.strings.strings.decoder.decoder.StringDecoder2;

public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * Only its getX and getY are used, after the view is attached, and it is also appended to the
     * debug log line.
     */
    public final MiFloatPosition position;

    public ShowFloatTask(final MiFloatManager manager, final MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        // A supported PatchProxy dispatch skips the entire show sequence, including the showing
        // flag update.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], void.class).isSupported) {
            return;
        }

        // Detaching first keeps the later addView from failing on a view that still has a parent.
        FloatViewHelper.removeFromParent(MiFloatManager.mFloatView);

        // Pending messages with these what-codes are dropped from the manager's handler so that
        // work queued before this show does not run against the freshly shown view.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);

        // The view is reset, made visible and has any animation cleared before it is attached, so
        // it starts clean however it was last hidden.
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();

        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{},238))
                .curpageEventName(StringDecoder2.decode(new byte[]{}, 245))
                .curpageEventId(StringDecoder.decode(new byte[]{}, 70))
                .build());

        // As in AddFloatViewTask, NativeActivity contexts get one extra event after the general
        // one.
        if (MiFloatManager.getFloatContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 77))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 2))
                    .curpageEventId(StringDecoder2.decode(new byte[]{}, 106))
                    .build());
        }

        // Coordinates are applied only after the view is in the container.
        MiFloatManager.getFloatContainer(manager).addView(MiFloatManager.mFloatView);
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());

        // The manager is notified before the showing flag is set, so onFloatViewShown runs while
        // the flag still holds its earlier value.
        MiFloatManager.onFloatViewShown(manager);

        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 171) + position);

        // The flag is set before the show report is sent.
        MiFloatManager.setFloatShowing(manager, true);
        MiFloatDataReport.reportFloatShow();
    }
}
