/*
 * Supplies device facts to the game SDK through SdkManager's context: identifiers, the app label
 * and package, build fields, system properties and clocks. androidId, imei and oaid are cached in
 * static fields once a read gives a non-empty value. An empty or null result fails the
 * TextUtils.isEmpty check, so the next call queries the source again. Several getters only
 * delegate to DeviceIds, DeviceIdManager, IdentifierHelper, SplashConfig or ReflectInvoker. The
 * cache fields are written without synchronisation, so two threads may both fetch before either
 * stores.
 */
package com.device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.config.SplashConfig;
import app.device.info.IdentifierHelper;
import app.device.info.ReflectInvoker;
import app.device.util.DeviceIds;
import app.device.util.LogUtil;
import app.deviceid.DeviceIdManager;
import app.stats.report.SdkManager;
import app.util.Md5Hasher;

/**
 * 游戏 SDK 的设备信息：设备 ID、Android ID、IMEI、系统属性、时钟
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    private static String androidId;
    private static String imei;
    private static String oaid;

    private static Context context() {
        return SdkManager.sharedInstance().getContext();
    }

    // Takes the place of the SDK's value decryption: the app's strings are not restored, it returns the value as text.
    public static String encryptValue(String value, String key) {
        return value;
    }

    public static String getAppLabel() {
        Context context = context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getDeviceId() {
        return DeviceIds.getDeviceId(context());
    }

    public static String getSdkDeviceId() {
        return DeviceIdManager.getInstance().getDeviceIdWithRetry();
    }

    public static String getDeviceHashCode() {
        // If getDeviceIdWithRetry returns null, md5Text throws a NullPointerException.
        return Md5Hasher.md5Text(getSdkDeviceId());
    }

    public static String getSdkAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can read as null, so it is mapped to "" and callers never receive null.
        return id == null ? "" : id;
    }

    public static String getStoredAndroidIdOrFetch() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = getSdkAndroidId();
        }
        return androidId;
    }

    public static String getImeiFromTelephony() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getDeviceId throws a SecurityException. The catch
            // logs that exception and returns "", and a missing service also gives "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            LogUtil.logDebugException("DeviceInfo", "imei", e);
            return "";
        }
    }

    public static String getSdkImei() {
        return getStoredImeiOrFetch();
    }

    public static String getStoredImeiOrFetch() {
        if (TextUtils.isEmpty(imei)) {
            imei = getImeiFromTelephony();
        }
        return imei;
    }

    public static String getStoredOaidOrFetch() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = IdentifierHelper.getSecondaryId(context());
        }
        // A null from IdentifierHelper stays in the cache and is replaced by "" only in the return
        // value, so the next call fetches again.
        return oaid == null ? "" : oaid;
    }

    // The app key of the local config
    public static String getStoredAppKey() {
        String key = SplashConfig.getInstance().getAppKey();
        return key == null ? "" : key;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSystemProperty(String key) {
        return ReflectInvoker.invokeStaticOrEmpty(key);
    }

    public static String getSerialFromProperty() {
        // Build.SERIAL is deprecated and reads as "unknown" for ordinary apps on recent Android
        // versions.
        return Build.SERIAL;
    }

    // Wall-clock time of the device's boot
    public static long getBootTimeOffset() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so subtracting it
        // from the wall clock gives the boot time. For example, now 10,000,000 and elapsed
        // 3,600,000 give 6,400,000. The result moves whenever the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
