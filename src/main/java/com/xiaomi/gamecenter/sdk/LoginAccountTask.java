/*
 * Runnable that parses the signed-in account's uid as a long and passes it to ReportData, so that
 * later reports carry that id.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** After a sign-in: ties the SDK's reports to the signed-in account. */
public class LoginAccountTask implements Runnable {
    public final LoginRunnable loginRunnable;
    public final MiAccountInfo account;

    public LoginAccountTask(LoginRunnable loginRunnable, MiAccountInfo account) {
        this.loginRunnable = loginRunnable;
        this.account = account;
    }

    @Override
    public void run() {
        try {
            ReportData.setFuid(Long.parseLong(account.getUid()));
        } catch (NumberFormatException e) {
            Logger.d(MiCommplatform.TAG, "uid is not numeric: " + account.getUid());
        }
    }
}
