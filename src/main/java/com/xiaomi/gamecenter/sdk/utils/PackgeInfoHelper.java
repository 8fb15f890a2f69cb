/*
 * Singleton that tells whether payment uses a Mi account or an app account.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** What kind of account a package pays with. */
public class PackgeInfoHelper {
    private static final PackgeInfoHelper instance = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return instance;
    }

    public AccountType getAccountType(String packageName) {
        // A null package name returns null. Any non-null name gets the same answer, which depends
        // only on whether the platform holds Mi account info.
        if (packageName == null) {
            return null;
        }
        return MiCommplatform.getInstance().getMiAccountInfo() != null ? AccountType.MI : AccountType.APP;
    }
}
