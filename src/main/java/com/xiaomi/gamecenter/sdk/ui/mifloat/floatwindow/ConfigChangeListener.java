/*
 * Reacts to screen size, width and configuration changes for the floating window that
 * MiFloatManager controls. A size change sets the vertical anchor in manager.position from the
 * screen height. A width change sets the horizontal anchor from the pop view's measured width, or
 * from the screen width. A configuration change first passes this listener's context to
 * MiFloatManager.setContext. Then, only while the window is in float mode, it cancels pending
 * handler messages and the animation and queues messages that depend on which edge the view is
 * hidden at.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import shield.text.codec.runtime.impl.StringDecoder;
import shield.text.codec.runtime.impl.StringDecoder2;

/**
 * 屏幕配置变化监听器实现
 */
public class ConfigChangeListener implements ScreenChangeListener {
    /**
     * Checked at the start of each method; when PatchProxy reports the call as supported, it has
     * already handled the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public ConfigChangeListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onScreenSizeChanged(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 1261, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The orientation argument is only logged; the portrait or landscape choice below asks
        // ScreenUtils.isLandscape instead.
        Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 114));
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 194) + orientation);
        
        // Width and height are read before updateWidth and updateHeight run, and these earlier
        // readings are the ones that feed the log and the position.
        int width = ScreenUtils.getWidth(context);
        int height = ScreenUtils.getHeight(context);
        
        Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 45) + width + StringDecoder2.decode(new byte[]{}, 142) + height);
        
        ScreenUtils.updateWidth(context);
        ScreenUtils.updateHeight(context);
        
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        
        // Portrait subtracts the status bar from the height, while landscape uses the full height;
        // for a height of 2340 and a status bar of 80, y becomes 2260 in portrait and 2340 in
        // landscape.
        if (!ScreenUtils.isLandscape(context)) {
            manager.position.y = height - statusBarHeight;
        } else {
            manager.position.y = height;
        }
        
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 27) + manager.position);
        Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 38));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.setContext(manager, context);
        
        if (MiFloatManager.isInFloatMode(manager)) {
            // Pending messages are cleared before 1002 and the edge messages are queued, so stale
            // work queued before the change cannot run after it.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.mFloatView.cancelAnimation();
            
            // At most one edge message is sent; a view that is neither left-hidden nor
            // right-hidden gets neither.
            if (MiFloatManager.mFloatView.isLeftHide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isRightHide()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            
            MiFloatManager.updateFloatState(manager);
        }
        
        // This check runs whether or not the window was in float mode.
        if (MiFloatManager.needsRestore(manager)) {
            MiFloatManager.restoreFloat(manager);
        }
    }

    @Override
    public void onWidthChanged(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 1262, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 194));
        Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 158) + orientation);
        
        int width = ScreenUtils.getWidth(context);
        int height = ScreenUtils.getHeight(context);
        
        Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 57) + width + StringDecoder2.decode(new byte[]{}, 208) + height);
        
        boolean widthChanged = ScreenUtils.updateWidth(context);
        boolean heightChanged = ScreenUtils.updateHeight(context);
        
        ScreenUtils.refreshSize(context);
        
        if (widthChanged || heightChanged) {
            ScreenUtils.getStatusBarHeight(context);
        }
        
        ScreenUtils.adjustPosition(context);
        
        if (MiFloatManager.getPopView(manager) != null) {
            Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 106) + MiFloatManager.getPopView(manager).getMeasuredHeight());
            Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 13) + MiFloatManager.getPopView(manager).getMeasuredWidth());
        }
        
        // A missing pop view, or one not yet measured, yields 0, which falls back to the screen
        // width; with no pop view and a width of 1080, x becomes 1080, while a pop view measured
        // at 400 gives 400.
        int measuredWidth = MiFloatManager.getPopView(manager) != null ? MiFloatManager.getPopView(manager).getMeasuredWidth() : 0;
        int targetWidth = measuredWidth > 0 ? measuredWidth : width;
        
        manager.position.x = targetWidth;
        Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 155) + manager.position);
        Logger.d(MiFloatManager.logTag(), StringDecoder.decode(new byte[]{}, 81));
    }
}
