/*
 * Immutable pair of a notice id and its dialog type, stored exactly as the constructor gets them
 * with no checks, so a null id stays null.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

/** One notice the server asked to show. */
public class NoticeConfig {
    private final String id;
    private final int dialogType;

    public NoticeConfig(String id, int dialogType) {
        this.id = id;
        this.dialogType = dialogType;
    }

    public String getId() {
        return id;
    }

    public int getDialogType() {
        return dialogType;
    }
}
