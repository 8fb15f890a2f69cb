/*
 * Immutable sign-in answer that pairs an error code with the account.
 */
package com.xiaomi.gamecenter.sdk.entry;

/** What the game-center service answers to a sign-in. */
public class LoginResult {
    private final int errcode;
    private final MiAccountInfo account;

    public LoginResult(int errcode, MiAccountInfo account) {
        this.errcode = errcode;
        this.account = account;
    }

    public int getErrcode() {
        return errcode;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    @Override
    public String toString() {
        // Prints only the uid, not the session id or name, and prints null when there is no
        // account.
        return "LoginResult{errcode=" + errcode + ", uid=" + (account == null ? null : account.getUid()) + "}";
    }
}
