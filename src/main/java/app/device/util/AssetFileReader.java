package app.device.util;

import android.content.Context;

import app.io.StreamUtils;

import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文本文件；读不到时返回 null
 */
public class AssetFileReader {

    public static String readText(String path, Context context) {
        try {
            // readAll closes the stream
            byte[] data = StreamUtils.readAll(context.getAssets().open(path));
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.logDebugException("AssetFileReader", path, e);
            return null;
        }
    }
}
