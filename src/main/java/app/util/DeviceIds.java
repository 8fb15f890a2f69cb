/*
 * Gathers the device identifiers used in ad requests by passing each call on to another helper.
 * IdentifierHelper supplies three ids, DeviceIdProvider supplies a provider id, DeviceBuild
 * supplies a build flag and DeviceInfo supplies the ROM name. Nothing is cached here, so every
 * call queries its source again.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.device.info.IdentifierHelper;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import device.info.DeviceIdProvider;

/**
 * 广告请求用的设备标识：系统标识服务的三个 id、内容提供者给出的 id、国际版标志与 ROM 名
 */
public class DeviceIds {

    // International build: only the advertising id is sent
    public static boolean isTertiaryFlagSet() {
        return DeviceBuild.hasCustomSystemProperty();
    }

    public static String getPlatformTag() {
        return DeviceInfo.getRomName();
    }

    /**
     * Both null and "" count as disabled.
     */
    public static boolean isResolverEnabled(Context context) {
        return !TextUtils.isEmpty(getResolverString(context));
    }

    public static String getResolverString(Context context) {
        return DeviceIdProvider.fetchProviderId(context);
    }

    public static String getPrimaryId(Context context) {
        return IdentifierHelper.getPrimaryId(context);
    }

    public static String getSecondaryId(Context context) {
        return IdentifierHelper.getSecondaryId(context);
    }

    /**
     * The fallback id is IdentifierHelper's tertiary id.
     */
    public static String getFallbackId(Context context) {
        return IdentifierHelper.getTertiaryId(context);
    }
}
