package app.device.util;

import android.content.Context;

import java.io.File;

import app.sdk.core.base.common.utils.device.DeviceInfo;

/**
 * 打开下载好的文件：安装包交给系统安装
 */
public class FileOpener {

    public static void openFile(Context context, File file) {
        if (file != null && file.isFile()) {
            DeviceInfo.installApk(context, file.getAbsolutePath());
        }
    }
}
