/*
 * Gathers facts about the host app and device into public static fields that other code reads once
 * initialize has run. initialize fills deviceInfo and networkType, then reads or creates a
 * persisted install UUID and derives channelDigest, channelToken, lastChannelToken, installUuidMd5
 * and installUuidEncoded from it, and finally sets debuggable and appVersionCode. UUIDs live in
 * SharedPreferences so they survive restarts, while the channel id is memoized in a static field
 * and in ChannelPreference. Most methods first pass their arguments to PatchProxy.proxy and, when
 * the result reports isSupported, return that result instead of running their own body.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.DeviceInfoUtils;
import com.xiaomi.gamecenter.sdk.utils.EncodeUtils;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import stringcipher.core.runtime.decoder.impl.StringDecoder;
import stringcipher.core.runtime.decoder.impl.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppInfo {
    /**
     * Passed to each PatchProxy.proxy call in this class; as a static field it is null until
     * something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String defaultTag = StringDecoder.decode(new byte[]{}, 174);
    /**
     * Package whose version code getTargetVersionCode reports.
     */
    public static String targetPackageName = StringDecoder2.decode(new byte[]{}, 214);
    /**
     * Set by initialize from getInstallUuid; while it is empty the derived fields below keep their
     * initial values.
     */
    public static String installUuid = "";
    public static String installUuidEncoded = "";
    public static String installUuidMd5 = "";
    public static String deviceInfo;
    public static String deviceUuid = "";
    public static String channelDigest;
    public static String channelToken = "";
    public static String lastChannelToken = "";
    /**
     * Memo for getChannelId; once non-empty it is returned without touching preferences again.
     */
    private static String cachedChannelId;
    /**
     * Not assigned in this class; while it is empty, every initialize call schedules an
     * OaidFetcher.
     */
    public static String sdkVersion;
    public static String networkType = "";
    /**
     * Holds isDebuggable's result, which tests FLAG_SYSTEM on a fixed package rather than this
     * app's own flags.
     */
    public static boolean debuggable;
    public static int appVersionCode = 0;

    private AppInfo() {
    }

    /**
     * Returns 0 when the package is not installed. Flag 64 is PackageManager.GET_SIGNATURES,
     * though only the version code is read. On API 28+ the long code is narrowed to int, so its
     * upper 32 bits are dropped: 0x1_0000_0005 becomes 5.
     */
    public static int getVersionCode(Context context, String pkgName) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, pkgName}, null, changeQuickRedirect, true, 20,
                new Class[]{Context.class, String.class}, int.class);
        if (patchProxy.isSupported) {
            return ((Integer) patchProxy.result).intValue();
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 64);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null) {
            return Build.VERSION.SDK_INT >= 28 ?
                    (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
        }

        return 0;
    }

    /**
     * Version code of targetPackageName, or 0 when that package is absent.
     */
    public static int getTargetVersionCode(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19,
                new Class[]{Context.class}, int.class);
        if (patchProxy.isSupported) {
            return ((Integer) patchProxy.result).intValue();
        }
        return getVersionCode(context, targetPackageName);
    }

    /**
     * Any exception, not just NameNotFoundException, yields null, so callers must null-check as
     * getVersionName does.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, packageName, new Integer(flags)}, null,
                changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, int.class},
                PackageInfo.class);
        if (patchProxy.isSupported) {
            return (PackageInfo) patchProxy.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Hashes uuid with SocketTouch.hash when it is non-empty, appends a separator and
     * SocketTouch.hash("") when that hash is non-empty, then MD5s the joined string. An empty uuid
     * therefore digests only the separator plus the empty-string hash.
     */
    public static String computeDigest(String uuid) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 18,
                new Class[]{String.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        String md5Hex = null;
        try {
            // If hashing throws, the raw uuid is used in the digest instead.
            if (!TextUtils.isEmpty(uuid)) {
                uuid = SocketTouch.hash(uuid);
            }
        } catch (Exception e) {
        }
        // Recomputed on each call; it is appended after the separator, so the result differs from
        // a plain MD5 of the hashed uuid.
        String ub = SocketTouch.hash("");
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(uuid)) {
            sb.append(uuid);
        }
        if (!TextUtils.isEmpty(ub)) {
            sb.append(StringDecoder.decode(new byte[]{}, 147));
            sb.append(ub);
        }
        try {
            // If the named charset is unsupported, the trace is printed and null is returned.
            md5Hex = MD5.digestBytes(sb.toString().getBytes(StringDecoder2.decode(
                    new byte[]{}, 238)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

    /**
     * Unlike computeDigest, no empty check is made before hashing.
     */
    private static String computeSocketHash(String uuid) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 21,
                new Class[]{String.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        return SocketTouch.hash(uuid);
    }

    public static String encodeString(String str) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 23,
                new Class[]{String.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        return EncodeUtils.encode(str);
    }

    public static String md5Hex(String str) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 22,
                new Class[]{String.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        return MD5.digestString(str);
    }

    public static void initialize(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17,
                new Class[]{Context.class}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        // OaidFetcher runs on the shared executor, so initialize returns before it finishes.
        if (TextUtils.isEmpty(sdkVersion)) {
            AppExecutors.getInstance().getExecutor().execute(new OaidFetcher(context));
        }
        // Done outside the try block, so these are set even when the UUID steps below fail.
        deviceInfo = DeviceInfoUtils.getDeviceInfo();
        networkType = getNetworkType(context);
        // Any Throwable from here on is swallowed: fields assigned before the failure keep their
        // new values, the rest keep old ones, and debuggable and appVersionCode are still set.
        try {
            installUuid = getInstallUuid(context);
            if (!TextUtils.isEmpty(installUuid)) {
                channelDigest = computeDigest(installUuid);
                channelToken = computeSocketHash(installUuid);
                // lastChannelToken starts out equal to channelToken.
                lastChannelToken = channelToken;

                installUuidMd5 = md5Hex(installUuid);
                installUuidEncoded = encodeString(installUuid);
                // Uses a different key in the same preferences file, so it is an independent
                // random UUID, created only when installUuid is non-empty.
                deviceUuid = getDeviceUuid(context);
            }
        } catch (Throwable e) {
        }
        debuggable = isDebuggable(context);
        appVersionCode = getVersionCode(context, context.getPackageName());
    }

    /**
     * True only when the package named by the decoded string is installed and flagged FLAG_SYSTEM;
     * false when it is not installed.
     */
    public static boolean isDebuggable(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29,
                new Class[]{Context.class}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return ((Boolean) patchProxy.result).booleanValue();
        }
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(StringDecoder2.decode(
                    new byte[]{}, 218), 0);
            return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lookup order is the in-memory cache, then ChannelPreference, then ChannelUtil.readChannelId,
     * whose result is written back even if empty. If all are empty a fixed default is cached in
     * memory only, so later calls in the same process return it without rereading.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33,
                new Class[]{Context.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        if (TextUtils.isEmpty(cachedChannelId)) {
            cachedChannelId = ChannelPreference.getString(context, StringDecoder2.decode(new byte[]{}, 144));
            if (TextUtils.isEmpty(cachedChannelId)) {
                cachedChannelId = ChannelUtil.readChannelId(context);
                ChannelPreference.putString(context, StringDecoder2.decode(new byte[]{}, 76), cachedChannelId);
                if (TextUtils.isEmpty(cachedChannelId)) {
                    cachedChannelId = StringDecoder.decode(new byte[]{}, 179);
                }
            }
        }
        return cachedChannelId;
    }

    /**
     * Returns "" when there is no connected network or its type is neither Wi-Fi nor mobile.
     * Mobile subtypes are grouped into three fixed labels by TelephonyManager constants.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34,
                new Class[]{Context.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(
                new byte[]{}, 8));
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, 19);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is logged on every mobile lookup, before classification.
                String subTypeName = info.getSubtypeName();
                Logger.e(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(
                        new byte[]{}, 12) + subTypeName);
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return StringDecoder2.decode(new byte[]{}, 242);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decode(new byte[]{}, 192);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decode(new byte[]{}, 78);
                    default:
                        // Subtypes with no constant above are compared by name,
                        // case-insensitively, against three strings; a match maps to one shared
                        // label, otherwise the raw subtype name is returned.
                        if ((subTypeName.equalsIgnoreCase(StringDecoder2.decode(
                                new byte[]{}, 184))
                                || subTypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 119))
                                || subTypeName.equalsIgnoreCase(StringDecoder.decode(
                                        new byte[]{}, 164)))) {
                            return StringDecoder2.decode(new byte[]{}, 140);
                        }
                        return subTypeName;
                }
            }
        }

        return "";
    }

    /**
     * Ignores context and always returns the same decoded constant.
     */
    private static String getDefaultTagString(Context context) {
        return StringDecoder.decode(new byte[]{}, 61);
    }

    /**
     * Returns "" when the own package is not found, whereas getVersionName returns null in that
     * case.
     */
    private static String queryVersionName(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24,
                new Class[]{Context.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Goes through getPackageInfo2, so any lookup failure gives null.
     */
    public static String getOwnVersionName(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26,
                new Class[]{Context.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Reads the int versionCode directly, without the API 28 branch that getVersionCode uses; 0 if
     * the package is not found.
     */
    private static int getOwnVersionCode(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25,
                new Class[]{Context.class}, Integer.TYPE);
        if (patchProxy.isSupported) {
            return ((Integer) patchProxy.result).intValue();
        }
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Null when the package lookup fails for any reason.
     */
    public static String getVersionName(Context context, String pkgName) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, pkgName}, null, changeQuickRedirect, true, 27,
                new Class[]{Context.class, String.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        PackageInfo info = getPackageInfo2(context, pkgName, 0);
        if (info != null) {
            return info.versionName;
        }
        return null;
    }

    private static String getDeviceUuid(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30,
                new Class[]{Context.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        // Same preferences file as getInstallUuid but a different key, so the two UUIDs are
        // unrelated.
        return getOrCreateUuid(context, StringDecoder2.decode(new byte[]{}, 138));
    }

    private static String getInstallUuid(Context context) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31,
                new Class[]{Context.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        return getOrCreateUuid(context, StringDecoder.decode(new byte[]{}, 231));
    }

    /**
     * Reads key from a fixed preferences file in private mode (0). A missing or empty value is
     * replaced by a new random UUID, which is stored and returned; later calls read the stored
     * one.
     */
    private static String getOrCreateUuid(Context context, String key) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32,
                new Class[]{Context.class, String.class}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        }
        SharedPreferences settings = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 56), 0);
        String uuid = settings.getString(key, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, uuid);
            // apply writes to disk asynchronously but updates the in-memory map at once, so later
            // reads in this process see the new UUID.
            editor.apply();
        }
        return uuid;
    }
}
