/*
 * Collects device, locale, screen and package facts through static helpers, which read platform
 * services, Build fields or values fetched through ReflectInvoker, with names supplied by
 * StringDecoder and StringDecoder2. Several results are memoized in static fields: the screen
 * sides, the user agent, the unique id and the device id. The last two are also persisted through
 * one lazily created PrefsStore that getUniqueId and getImei share. Identifier helpers fall back
 * from cache to preferences to hardware sources, and getImeiHash and getUniqueId hash what getImei
 * and getMacAddress2 return. The version and install checks go through getPackageInfo3, and most
 * failures become null, empty or sentinel results instead of exceptions.
 */
package app.sdk.core.base.common.utils.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import app.util.StringUtils;
import app.util.PrefsStore;
import app.util.Log2;
import app.util.AppContext;
import app.util.Md5Hasher;
import app.device.info.ReflectInvoker;

import lib.text.codec.strings.decoder.StringDecoder;
import lib.text.codec.strings.decoder.StringDecoder2;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Cache for getUserAgent; an empty value means no user agent has been obtained yet, so the
    // lookup is retried on the next call.
    public static String userAgent = "";
    // Zero means not yet measured; getMinScreenSide fills it once and keeps it for the life of the
    // process.
    public static volatile int minScreenSide;
    public static volatile int maxScreenSide;
    // Created lazily by getPrefStore with double-checked locking; volatile makes the fully built
    // store visible to other threads.
    public static volatile PrefsStore prefStore;
    // Memoized by getUniqueId; stays empty when no id could be found, so the lookup reruns on each
    // call.
    public static volatile String uniqueId;
    // Memoized by getImei, which fills it from preferences or TelephonyManager.
    public static volatile String deviceId;

    // Returns the shorter screen side, which does not depend on orientation, and caches it so
    // later display changes are not seen. Example: a 1080 by 2340 panel gives 1080 in portrait or
    // landscape.
    public static int getMinScreenSide(final Context context) {
        if (minScreenSide == 0) {
            int min;
            // From API 19 the real display metrics are used, which count areas that the resource
            // metrics may leave out, such as system bars.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager)context.getSystemService(StringDecoder2.decode(new byte[]{}, 172))).getDefaultDisplay().getRealMetrics(metrics);
                min = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                min = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }

            minScreenSide = min;
        }

        return minScreenSide;
    }

    // Mirror of getMinScreenSide taking the longer side; the 1080 by 2340 example gives 2340,
    // cached in maxScreenSide after the first call.
    public static int getMaxScreenSide(final Context context) {
        if (maxScreenSide == 0) {
            int max;
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager)context.getSystemService(StringDecoder2.decode(new byte[]{}, 160))).getDefaultDisplay().getRealMetrics(metrics);
                max = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                max = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }

            maxScreenSide = max;
        }

        return maxScreenSide;
    }

    // Unlike the min and max helpers, this and getScreenHeight are not cached and follow the
    // current orientation and resource metrics.
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // Logs two messages, then picks one of two decoded names: the first only when both
    // ReflectInvoker.invokeStaticOrNull lookups return null, otherwise the second.
    public static String getRomName() {
        String romName;
        Log2.debugObjects(StringDecoder.decode(new byte[]{}, 11), new Object[0]);
        Log2.debugObjects(StringDecoder.decode(new byte[]{}, 141), new Object[0]);
        if (ReflectInvoker.invokeStaticOrNull(StringDecoder.decode(new byte[]{}, 217)) == null && ReflectInvoker.invokeStaticOrNull(StringDecoder.decode(new byte[]{}, 119)) == null) {
            romName = StringDecoder.decode(new byte[]{}, 86);
        } else {
            romName = StringDecoder.decode(new byte[]{}, 191);
        }

        return romName;
    }

    // Thin wrapper over ReflectInvoker.invokeStatic with an empty default; getStoredOaid and
    // getStoredUniqueId follow the same pattern with other names.
    public static String getRomVersion() {
        return ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 189), "");
    }

    public static String getStoredOaid() {
        return ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 90), "");
    }

    public static String getStoredUniqueId() {
        return ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 1), "");
    }

    // Returns null, not a hash, when getImei yields null or empty, so callers can tell that no
    // IMEI is available.
    public static String getImeiHash(final Context context) {
        String imei = getImei(context);
        return !TextUtils.isEmpty(imei) ? Md5Hasher.hash(imei) : null;
    }

    // Below API 23 the address comes from the WifiManager connection info; from API 23 on it is
    // read from the network interfaces by getMacAddressRaw. Any exception leaves the result null.
    public static String getMacAddress2(final Context context) {
        String macAddress = null;

        try {
            if (Build.VERSION.SDK_INT < 23) {
                macAddress = ((WifiManager)context.getSystemService(StringDecoder2.decode(new byte[]{}, 53))).getConnectionInfo().getMacAddress();
            } else {
                macAddress = getMacAddressRaw();
            }
        } catch (Exception e) {}

        return macAddress;
    }

    // Scans the network interfaces for the one whose name equals str and returns its hardware
    // address with each byte formatted by a decoded pattern. Returns null when no interface
    // matches, the match has no address, or an exception occurs.
    public static String getMacAddressRaw() {
        String macSerial = null;
        String str = StringDecoder2.decode(new byte[]{}, 71);

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                // The labeled break leaves both loops at once when the enumeration is exhausted; a
                // matching interface with no address does not stop the scan.
                search:
                while (true) {
                    while (true) {
                        if (!networkInterfaces.hasMoreElements()) {
                            break search;
                        }

                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        // Null interfaces and interfaces with other names are skipped.
                        if (networkInterface != null && TextUtils.equals(str, networkInterface.getName())) {
                            byte[] address = networkInterface.getHardwareAddress();
                            if (address != null && address.length > 0) {
                                StringBuilder sb = new StringBuilder();
                                byte[] addressBytes = address;
                                int length = address.length;

                                for (int i = 0; i < length; ++i) {
                                    byte b = addressBytes[i];
                                    sb.append(String.format(StringDecoder2.decode(new byte[]{}, 132), b));
                                }

                                // drop the trailing separator
                                int builtLength = sb.length();
                                if (builtLength > 0) {
                                    sb.deleteCharAt(builtLength - 1);
                                }

                                return sb.toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}

        return macSerial;
    }

    // Locale.toString joins language and country, so a US English default gives en_US.
    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    // Uses the ReflectInvoker value when it is non-empty, otherwise the default locale language
    // code.
    public static String getLanguage2() {
        String language = ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 15), "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }

        return language;
    }

    // Tries three sources in order: a ReflectInvoker value, then on API 24 and above a reflective
    // chain, then the default locale country. Any exception ends the chain and returns result as
    // it stood at that point.
    public static String getCountry2() {
        String result = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 223), "");

        try {
            if (!TextUtils.isEmpty(result)) {
                return result;
            }

            if (Build.VERSION.SDK_INT >= 24) {
                // Loads a class by name, calls a static no-arg method on it, and reads its size;
                // only when the size is a positive Integer is element 0 fetched and a no-arg
                // method called on it for a String.
                Class<?> LocaleListClass = Class.forName(StringDecoder.decode(new byte[]{}, 49));
                Method getEmptyLocaleList = LocaleListClass.getMethod(StringDecoder.decode(new byte[]{}, 39));
                Object mlocaleList = getEmptyLocaleList.invoke((Object)null);
                Class<?> mlocaleListClass = mlocaleList.getClass();
                Method getSize = mlocaleListClass.getMethod(StringDecoder.decode(new byte[]{}, 40));
                Object localeListSize = getSize.invoke(mlocaleList);
                if (localeListSize instanceof Integer && (Integer)localeListSize > 0) {
                    Class<?> mlocaleClass = mlocaleList.getClass();
                    Method get = mlocaleClass.getMethod(StringDecoder2.decode(new byte[]{}, 60), int.class);
                    Object locale = get.invoke(mlocaleList, 0);
                    Class<?> localeClass = locale.getClass();
                    Method getCountry = localeClass.getMethod(StringDecoder.decode(new byte[]{}, 178));
                    Object country = getCountry.invoke(locale);
                    if (country instanceof String) {
                        result = (String)country;
                    }
                }
            }

            if (TextUtils.isEmpty(result)) {
                result = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {}

        return result;
    }

    // Memoized in userAgent; if both attempts fail the field stays empty and the next call tries
    // again.
    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        } else {
            // Gives the calling thread a Looper before the WebView work below, which otherwise may
            // fail on a thread without one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            try {
                // From API 17 the static WebSettings call is used; older releases have to build a
                // WebView to read its settings.
                if (Build.VERSION.SDK_INT >= 17) {
                    userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
                } else {
                    userAgent = (new WebView(AppContext.getContext())).getSettings().getUserAgentString();
                }
            } catch (Exception e) {
            }

            return userAgent;
        }
    }

    // Returns the MD5 hash from Md5Hasher of the secure settings value, never the raw value, and
    // an empty string if anything throws.
    public static String getAndroidId(final Context context) {
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 84));
            return Md5Hasher.hash(android_id);
        } catch (Exception e) {
            return "";
        }
    }

    public static PrefsStore getPrefStore() {
        if (prefStore == null) {
            synchronized(DeviceInfo.class) {
                if (prefStore == null) {
                    prefStore = new PrefsStore(StringDecoder.decode(new byte[]{}, 6));
                }
            }
        }

        return prefStore;
    }

    // Lookup order is the uniqueId field, then preferences, then an MD5 hash of getMacAddress2
    // saved back to preferences. When no MAC is found nothing is stored and the result may be
    // null. Every call logs the current value.
    public static String getUniqueId(Context context) {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getPrefStore().getString(StringDecoder.decode(new byte[]{}, 1), null);
            if (TextUtils.isEmpty(uniqueId)) {
                String macAddress = getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    uniqueId = Md5Hasher.hash(macAddress);
                    getPrefStore().putString(StringDecoder2.decode(new byte[]{}, 245), uniqueId);
                }
            }
        }

        String message = StringDecoder2.decode(new byte[]{}, 169) + uniqueId;
        Log2.info(StringDecoder.decode(new byte[]{}, 161), message);
        return uniqueId;
    }

    // Lookup order is the deviceId field, then preferences, then TelephonyManager, whose value is
    // saved to preferences when non-empty.
    public static String getImei(Context context) {
        lookup: {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getPrefStore().getString(StringDecoder2.decode(new byte[]{}, 119), null);
                if (TextUtils.isEmpty(deviceId)) {
                    try {
                        // Without a context or phone-state permission the method returns null
                        // straight away and never touches TelephonyManager.
                        if (context == null || !hasPhoneStatePermission(context)) {
                            return null;
                        }

                        TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 101));
                        if (tm != null) {
                            deviceId = tm.getDeviceId();
                        }

                        // The labeled break skips the preference write when the device returned no
                        // id, so an empty value is never persisted.
                        if (TextUtils.isEmpty(deviceId)) {
                            break lookup;
                        }

                        getPrefStore().putString(StringDecoder.decode(new byte[]{}, 207), deviceId);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return deviceId;
    }

    // Always false above API 28. On API 28 a ReflectInvoker flag chooses which permission is
    // checked; otherwise a second permission is checked. granted is always true, so each branch is
    // true only when checkPermission returns 0, the granted code.
    public static boolean hasPhoneStatePermission(final Context context) {
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        } else {
            boolean granted = true;
            if (Build.VERSION.SDK_INT == 28) {
                String phoneFlag = ReflectInvoker.invokeStaticOrNull(StringDecoder2.decode(new byte[]{}, 126));
                if (StringDecoder2.decode(new byte[]{}, 153).equals(phoneFlag)) {
                    int pid = android.os.Process.myPid();
                    int uid = android.os.Process.myUid();
                    return context.checkPermission(StringDecoder.decode(new byte[]{}, 10), pid, uid) == 0 ? granted : false;
                }
            }

            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            return context.checkPermission(StringDecoder.decode(new byte[]{}, 46), pid, uid) == 0 ? granted : false;
        }
    }

    public static String getBuildIncremental() {
        // Falls back to a decoded constant when the incremental build string is null or empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.decode(new byte[]{}, 46) : Build.VERSION.INCREMENTAL;
    }

    public static String getBrand() {
        return ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 79));
    }

    // True only when a running process named like this package reports importance 400; a
    // foreground process, a missing ActivityManager or an empty process list gives false.
    public static boolean isInBackground(final Application application) {
        ActivityManager manager = (ActivityManager)application.getSystemService(StringDecoder.decode(new byte[]{}, 83));
        if (manager == null) {
            return false;
        } else {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
            if (runningProcesses != null && runningProcesses.size() > 0) {
                Iterator iterator = runningProcesses.iterator();

                while(true) {
                    ActivityManager.RunningAppProcessInfo process;
                    // The nested loops skip null entries and entries with empty process names
                    // before the package comparison.
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }

                            process = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        } while(process == null);
                    } while(TextUtils.isEmpty(process.processName));

                    // 400: background importance
                    if (TextUtils.equals(process.processName, application.getPackageName()) && process.importance == 400) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    }

    // The context is not used; the result is the platform release string.
    public static String getReleaseVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(final Context context) {
        return getVersionName(context, context.getPackageName());
    }

    // Returns -1 when the package is not found and -2 when it is installed but disabled, otherwise
    // its versionCode.
    public static int getVersionCodeOf(final Context context, final String packageName) {
        PackageInfo pkgInfo = getPackageInfo3(context, packageName, 0);
        if (pkgInfo == null) {
            return -1;
        } else {
            return !pkgInfo.applicationInfo.enabled ? -2 : pkgInfo.versionCode;
        }
    }

    public static String getVersionName(final Context context, final String packageName) {
        PackageInfo pkgInfo = getPackageInfo3(context, packageName, 0);
        return pkgInfo != null ? pkgInfo.versionName : null;
    }

    public static int getVersionCode(final Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    // Treats a package as installed only when both its PackageInfo and its applicationInfo are
    // present.
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        PackageInfo pkgInfo = getPackageInfo3(context, packageName, 0);
        return pkgInfo != null && pkgInfo.applicationInfo != null;
    }

    // Returns true once the launch intent has been started; false when the package has no launch
    // intent or starting it throws, which is logged.
    public static boolean launchApp(final Context context, final String pkgName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Log2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 54), e);
        }

        return false;
    }

    // Any exception, including a package that is not found, becomes null, which every version and
    // install helper above relies on.
    public static PackageInfo getPackageInfo3(final Context context, final String pkgName, final int flags) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    // Starts the installer for the file at path; failures are logged and never thrown to the
    // caller.
    public static void installApk(Context context, String path) {
        try {
            Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 168));
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 40));
            // From API 24 a content URI from FileProvider, with the package name plus a decoded
            // suffix as authority, is needed, with read permission granted to the receiver. If the
            // URI cannot be built the method returns without starting anything.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    String authority = context.getPackageName() + StringDecoder2.decode(new byte[]{}, 135);
                    Uri uriForFile = FileProvider.getUriForFile(context, authority, new File(path));
                    intent.setDataAndType(uriForFile, StringDecoder2.decode(new byte[]{}, 150));
                } catch (Exception e) {
                    Log2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 130), e);
                    return;
                }
            } else {
                // Older releases accept a plain file URI, so no permission grant is set.
                intent.setDataAndType(Uri.fromFile(new File(path)), StringDecoder.decode(new byte[]{}, 94));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            Log2.debugWithThrowable(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 14), e);
        }

    }

    // Returns -1.0F as a sentinel when the resources cannot be read.
    public static float getDensity(final Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Log2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 220), e);
            return -1.0F;
        }
    }

    // Adds 0.5 before the int cast to round to nearest for positive values. Example: 100 px at
    // density 2.75 is 36.36, plus 0.5 truncates to 36.
    public static int pxToDp(final Context context, final float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(px / density + 0.5F);
    }

    // Same rounding as pxToDp: 16 dp at density 2.75 is 44.0, plus 0.5 truncates to 44.
    public static int dpToPx(final Context context, final float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    public static boolean isDarkMode(final Context context) {
        if (context == null) {
            return false;
        } else {
            // night-mode bits of uiMode
            int nightMode = context.getApplicationContext().getResources().getConfiguration().uiMode & 48;
            if (nightMode == 0) {
                return false;
            } else {
                // Only 32, the night-yes value, counts as dark; 16, the night-no value, and the
                // undefined value 0 both give false.
                return nightMode == 16 ? false : nightMode == 32;
            }
        }
    }

    // Prefers the application context but falls back to the given context, which may itself be
    // null.
    public static Context getAppContext(Context context) {
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // On a thread with no Looper, myLooper is null and the result is false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
