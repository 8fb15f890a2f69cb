package app.device.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 文本编解码：订单查询参数编码为 URL 安全形式，实名回调数据按标准 Base64 解码
 */
public class ByteStringUtil {

    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decodeString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
