/*
 * Implements the floating window's event callbacks by driving MiFloatManager's shared float view,
 * dialog view and handler. Showing, toggling and dragging cancel pending handler messages or
 * animations before acting, so work queued in an earlier state cannot fire afterwards.
 * scheduleHide queues the delayed 1003 message that those paths remove. Position updates are saved
 * through PositionUtils rather than applied to the view here.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.PositionUtils;

import shield.text.codec.runtime.impl.StringDecoder2;

/**
 * 浮窗状态监听器实现
 */
public class FloatStateListener implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatStateListener(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 关闭正在显示的对话框
        if (MiFloatManager.getDialogView(manager) != null && MiFloatManager.getDialogView(manager).isShown()) {
            // dismissDialog is called only when a dialog view exists and is on screen.
            manager.dismissDialog();
        }
        
        // 重置位置并显示
        MiFloatManager.resetPosition(manager);
        MiFloatManager.updateFloatState(manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        
        // 移除待处理的消息
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        
        MiFloatManager.mFloatView.cancelAnimation();
    }

    @Override
    public void updatePosition(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 1257, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 120) + x + StringDecoder2.decode(new byte[]{}, 157) + y);
        // A new MiFloatPosition is built on each call, so the manager's position object is left
        // untouched; only the saved value changes.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        PositionUtils.savePosition(MiFloatManager.getContext(manager), position);
    }

    @Override
    public void restoreFromEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 1001 is cleared first, so a pending message cannot act on the view while it animates.
        MiFloatManager.getHandler(manager).removeMessages(1001);
        
        // Each branch hides the view again toward the edge it is already hidden at; any other
        // status leaves the view as it is.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.hideToLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.hideToRight();
        }
    }

    @Override
    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.cancelHide(manager);
        
        // Only NORMAL and DISABLE open or close the dialog; every other status drops a pending
        // 1002 and sends 1011 instead.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || 
            MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            
            if (MiFloatManager.getDialogView(manager) != null && MiFloatManager.getDialogView(manager).isShown()) {
                manager.dismissDialog();
            } else {
                MiFloatManager.showDialog(manager);
            }
        } else {
            MiFloatManager.getHandler(manager).removeMessages(1002);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        }
    }

    @Override
    public void onDragStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 108));
        MiFloatManager.updateFloatState(manager);
        MiFloatManager.cancelHide(manager);
        
        // Without overlay permission, the view is made unclickable and disabled, marked
        // NOTHING_CAN_DO, and the permission dialog is shown instead of handling the click.
        if (MiFloatManager.isFloatActive(manager)) {
            if (PositionUtils.isOverlayPermitted(MiFloatManager.getContext(manager))) {
                MiFloatManager.handleClickInside(manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showPermissionDialog(manager);
            }
        }
    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped while the dialog is on screen. Removing 1003 before sending it keeps at most one
        // pending, so each call restarts the 3000 ms delay; calls at 0 ms and at 2000 ms lead to a
        // single message at 5000 ms.
        if (MiFloatManager.getDialogView(manager) == null || !MiFloatManager.getDialogView(manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
