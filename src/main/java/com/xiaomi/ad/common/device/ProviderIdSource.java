/*
 * A device-id source that delegates to IdProvider's reflective lookup.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.SystemPropertyReader;

import app.util.text.codec.strings.StringDecoder;

public class ProviderIdSource extends DeviceIdSource {

    /**
     * True only when both system properties, named by decoded strings, hold non-empty values.
     * SystemPropertyReader returns "" for unset or unreadable properties.
     */
    public static boolean a() {
        return !TextUtils.isEmpty(SystemPropertyReader.get(StringDecoder.decode(new byte[]{}, 190))) && !TextUtils.isEmpty(SystemPropertyReader.get(StringDecoder.decode(new byte[]{}, 135)));
    }

    @Override
    public String getId(Context context) {
        return IdProvider.getId(context);
    }

}
