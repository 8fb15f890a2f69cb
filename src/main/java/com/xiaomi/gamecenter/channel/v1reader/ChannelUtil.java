/*
 * Reads the channel id from the installed APK at sourceDir through ChannelFile, looking up the
 * signing-block pair CHANNEL_PAIR_ID.
 */
package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.frs.ChannelFile;

import app.device.util.LogUtil;

import java.io.File;

/** Reads the channel id packed into this app's own APK. */
public class ChannelUtil {
    private static final int CHANNEL_PAIR_ID = 0x4D494859;

    public static String readChannelId(Context context) {
        try {
            return ChannelFile.read(new File(context.getApplicationInfo().sourceDir), CHANNEL_PAIR_ID, false);
        } catch (Exception e) {
            LogUtil.logDebug("ChannelUtil", "no channel in apk: " + e);
            return null;
        }
    }
}
