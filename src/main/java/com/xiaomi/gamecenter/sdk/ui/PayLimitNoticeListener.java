/*
 * Reacts to the pay limit notice dialog for one pay list activity, reached through the wrapped
 * PayListActivityListener's activity field. Cancelling reports pay error 3106 through
 * PayListActivity. Confirming continues the payment only when the stored message equals a fixed
 * text from StringDecoder.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import textguard.runtime.core.strings.decode.StringDecoder;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.NoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only its activity field is used, as the target of both notifyPayError and
     * proceedAfterLimitNotice.
     */
    public final PayListActivity.PayListActivityListener listener;
    public final String message;

    public PayLimitNoticeListener(PayListActivity.PayListActivityListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Cancel always ends as error 3106, whatever message this listener holds.
        PayListActivity.notifyPayError(listener.activity, 3106, StringDecoder.decode(new byte[]{}, 94));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Calling equals on the constant means a null message simply fails the check; any
        // non-matching message makes confirm do nothing at all.
        if (StringDecoder.decode(new byte[]{}, 80).equals(message)) {
            PayListActivity.proceedAfterLimitNotice(listener.activity);
        }
    }
}
