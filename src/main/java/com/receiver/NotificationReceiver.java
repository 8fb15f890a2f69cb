/*
 * Handles a click on the download notification. It reads a key extra from the intent, asks
 * NotificationHelper for the file stored under that key, and hands the file to
 * DeviceInfo.installApk.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lib.common.util.strings.StringDecoder2;
import app.notification.NotificationHelper;
import app.sdk.core.base.common.utils.device.DeviceInfo;

import java.io.File;

/**
 * 下载通知的点击：下载完成的文件交给系统安装
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the key extra as NotificationHelper puts it
        String key = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 12));
        File file = NotificationHelper.getInstance(context).getFile(key);
        // A null file, or one no longer on disk, is skipped, so the tap then does nothing.
        if (file != null && file.exists()) {
            DeviceInfo.installApk(context, file.getAbsolutePath());
        }
    }
}
