package com.xiaomi.ad.common.device;

import android.content.Context;

/**
 * A source of a device identifier.
 */
public abstract class DeviceIdSource {

    public abstract String getId(Context context);
}
