/*
 * Singleton holding the player's sign-in result, account properties, level and VIP info, and the
 * raw JSON menu config. Each setter replaces a whole reference.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float ball's menu knows: the sign-in, the account and the server's menu config. */
public class FloatConfig {
    private static final FloatConfig instance = new FloatConfig();
    /**
     * Volatile so that a value set on one thread is seen by readers on any other thread, with no
     * locking.
     */
    private volatile LoginResult loginResult;
    private volatile MilinkAccountProps milinkAccountProps;
    private volatile UserLevelAndVipInfo userLevelAndVipInfo;
    private volatile String config;

    public static FloatConfig getInstance() {
        return instance;
    }

    public void setLoginResult(LoginResult result) {
        this.loginResult = result;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        this.milinkAccountProps = props;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        this.userLevelAndVipInfo = info;
    }

    /**
     * Stores the JSON text as given, without parsing it.
     */
    public void update(String json) {
        this.config = json;
    }
}
