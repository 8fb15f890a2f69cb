package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Which dialog a notice shows in: 0, 1 or 2, or -1 for none. */
public class DialogUtils {
    public static int getDialogType(NoticeConfig config) {
        if (config == null) {
            return -1;
        }
        int type = config.getDialogType();
        return type >= 0 && type <= 2 ? type : -1;
    }
}
