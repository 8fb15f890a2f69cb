/*
 * Singleton that gives the menu's pixel size from fixed dp values and keeps the latest message
 * entity. Dismissing the menu goes through MiFloatManager's dialog.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float ball's menu: its size and the last server message it shows. */
public class FloatMenuManager {
    private static final FloatMenuManager instance = new FloatMenuManager();
    private static final int MENU_WIDTH_DP = 200;
    private static final int MENU_HEIGHT_DP = 64;
    private volatile MiMsgEntity message;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void update(MiMsgEntity entity) {
        this.message = entity;
    }

    public void dismiss() {
        MiFloatManager.getInstance().dismissDialog();
    }

    public int getMenuWidth() {
        return dp(MENU_WIDTH_DP);
    }

    public int getMenuHeight() {
        return dp(MENU_HEIGHT_DP);
    }

    /**
     * Falls back to density 1 when there is no application context. At density 2.75 the menu is
     * 200 × 2.75 = 550 px wide and 64 × 2.75 = 176 px high.
     */
    private static int dp(int value) {
        float density = MiCommplatform.getApplicationContext() == null ? 1f
                : MiCommplatform.getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(value * density);
    }
}
