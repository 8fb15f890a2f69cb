/*
 * Reads device identifiers from system properties through SystemProps. Each getter tries a decoded
 * key first and, if that result is empty, a second key built by withPrefix. getDeviceId and
 * getFallbackId then put in a decoded default when both lookups are empty. getSerialNumber has no
 * default, so it returns whatever the second lookup gave.
 */
package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import app.text.core.common.codec.StringDecoder;
import app.text.core.common.codec.StringDecoder2;

public class DeviceIds {

    public static String getDeviceId(Context context) {
        String primaryId = SystemProps.get(context, StringDecoder.decode(new byte[]{}, 224));
        String deviceId;
        if (TextUtils.isEmpty(primaryId)) {
            //未取到时改用带前缀的键
            deviceId = SystemProps.get(context, withPrefix(StringDecoder2.decode(new byte[]{}, 201)));
        } else {
            deviceId = primaryId;
        }
        // TextUtils.isEmpty treats null and zero length alike, so either outcome of the prefixed
        // lookup leads to the default.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StringDecoder2.decode(new byte[]{}, 215);
        }
        return deviceId;
    }

    /**
     * Builds the second lookup key by putting StringTable.protocolScheme in front of the given
     * key.
     */
    public static String withPrefix(String str) {
        return StringTable.protocolScheme + str;
    }

    public static String getFallbackId(Context context) {
        String primaryId = SystemProps.get(context, StringDecoder2.decode(new byte[]{}, 123));
        String fallbackId;
        if (TextUtils.isEmpty(primaryId)) {
            fallbackId = SystemProps.get(context, withPrefix(StringDecoder.decode(new byte[]{}, 42)));
        } else {
            fallbackId = primaryId;
        }
        if (TextUtils.isEmpty(fallbackId)) {
            fallbackId = StringDecoder.decode(new byte[]{}, 205);
        }
        return fallbackId;
    }

    public static String getSerialNumber(Context context) {
        String primarySerial = SystemProps.get(context, StringDecoder.decode(new byte[]{}, 196));
        String serialNumber;
        if (TextUtils.isEmpty(primarySerial)) {
            serialNumber = SystemProps.get(context, withPrefix(StringDecoder.decode(new byte[]{}, 89)));
        } else {
            serialNumber = primarySerial;
        }
        // This value may still be empty, because nothing replaces an empty second lookup here.
        return serialNumber;
    }
}
