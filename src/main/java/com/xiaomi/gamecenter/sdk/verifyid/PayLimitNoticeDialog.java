package com.xiaomi.gamecenter.sdk.verifyid;

/** The notice shown when a minor reaches the pay limit. */
public class PayLimitNoticeDialog {
    public interface NoticeListener {
        void onCancel();

        void onConfirm();
    }
}
