/*
 * Opens the float menu beside the float ball. It cancels handler messages 1000, 1012 and 1001,
 * posts 1000 at once, stops the ball moving, then picks the menu's left and top margins from the
 * ball's position, the menu size and the manager's bounds. The content view is detached, the menu
 * mask is added to the root layout with the content above it, the manager is marked as showing the
 * menu and the display is reported. Any exception is caught and printed, so steps after the
 * failing one are skipped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;
import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 展现浮窗菜单的执行类，菜单放在悬浮球旁边，并保证不超出可用区域
 */
public class ShowViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View contentView;

    public ShowViewRunnable(MiFloatManager manager, MiFloatView floatView, View contentView) {
        this.manager = manager;
        this.floatView = floatView;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            // Removing before sending leaves exactly one 1000 queued.
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1000);
            int menuX;
            int menuWidth = FloatMenuManager.getInstance().getMenuWidth();
            int menuHeight = FloatMenuManager.getInstance().getMenuHeight();
            this.floatView.refreshState();
            this.floatView.stopMoving();
            int floatX = this.floatView.getPositionX();
            int floatY = this.floatView.getPositionY();
            int floatWidth = this.floatView.getFloatWidth();
            this.floatView.getFloatHeight();
            FloatBounds bound = this.manager.bounds;
            int maxX = bound.width;
            int maxY = bound.height;
            // 悬浮球在左半边时菜单紧跟在球的右侧，否则靠右放置
            if (floatX + floatWidth / 2 < maxX / 2 && !this.floatView.isRightAligned()) {
                menuX = floatWidth;
            } else {
                menuX = (maxX - floatWidth) - menuWidth;
            }
            // maxY now holds the menu's top. With height 720 and menu height 400: ball at y 100
            // fits (720 > 500), top 100; ball at y 400 does not (720 > 800 fails), top 320, so the
            // menu's bottom meets the area's bottom.
            if (maxY > floatY + menuHeight) {
                maxY = floatY;
            } else {
                maxY = maxY - menuHeight;
            }
            FloatViewHelper.removeFromParent(this.contentView);
            FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            fll.leftMargin = menuX;
            fll.topMargin = maxY;
            Logger.d(MiFloatManager.logTag(), StringDecoder2.decode(new byte[]{}, 113) + menuX + StringDecoder.decode(new byte[]{}, 37) + maxY);
            // The mask is added before the content so the menu draws above it; the mask is not
            // detached first, so addView throws if it still has a parent and the catch below
            // swallows that.
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getMenuMaskView(this.manager));
            MiFloatManager.getRootLayout(this.manager).addView(this.contentView, fll);
            MiFloatManager.setMenuShowing(this.manager, true);
            // Refreshes the manager's static float view rather than this.floatView.
            MiFloatManager.mFloatView.refreshState();
            MiFloatDataReport.reportMenuShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
