/*
 * Builds three JSON objects: one for an app package, one for the device and its identifiers, and
 * one for the system build and screen. Every key is decoded at run time from an empty byte array
 * and a number by one of two string decoders. Each builder fills its JSONObject inside one try
 * block, and an exception is logged while the fields put so far are still returned.
 * DeviceIds.isTertiaryFlagSet decides which identifier fields buildDeviceInfo adds and whether
 * buildSystemInfo appends its last two fields.
 */
package app.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.util.Log2;
import app.util.UuidUtils;
import app.util.AppContext;
import app.util.DeviceIds;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.net.NetworkUtils;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoJson {
   /**
    * Returns null for a null context or a null or empty package name. Otherwise the object holds
    * the ROM name, the package name and that package's version code, or only the fields put before
    * a failure.
    */
   public static JSONObject buildInfo(Context context, String packageName) {
      if (context != null && !TextUtils.isEmpty(packageName)) {
         JSONObject json = new JSONObject();

         try {
            // Despite its name, this variable holds each decoded key in turn.
            String romInfo = StringDecoder.decode(new byte[] {}, 154);
            json.put(romInfo, DeviceInfo.getRomName());
            romInfo = StringDecoder.decode(new byte[] {}, 229);
            json.put(romInfo, packageName);
            romInfo = AltStringDecoder.decode(new byte[] {}, 190);
            json.put(romInfo, DeviceInfo.getVersionCodeOf(context, packageName));
         } catch (Exception e) {
            Log2.errorWithThrowable(StringDecoder.decode(new byte[] {}, 152), StringDecoder.decode(new byte[] {}, 176), e);
         }

         return json;
      } else {
         return null;
      }
   }

   /**
    * Delegates with the context's own package name, so the result describes the running app. A
    * null context gives null before getPackageName is ever called.
    */
   public static JSONObject buildPackageInfo(Context context) {
      return context == null ? null : buildInfo(context, context.getPackageName());
   }

   /**
    * Unlike buildInfo, this method does not reject a null context. The context goes straight to
    * the network and identifier helpers, and any exception they throw stops the filling early.
    */
   public static JSONObject buildDeviceInfo(Context context) {
      JSONObject json = new JSONObject();
      String key;
      // Holds the flag read once, so both keys in the chosen branch follow the same value.
      boolean encoded;

      try {
         key = AltStringDecoder.decode(new byte[] {}, 172);
         json.put(key, DeviceInfo.getLocaleString());
         key = StringDecoder.decode(new byte[] {}, 133);
         json.put(key, DeviceInfo.getLanguage2());
         key = AltStringDecoder.decode(new byte[] {}, 152);
         json.put(key, DeviceInfo.getCountry2());
         key = AltStringDecoder.decode(new byte[] {}, 217);
         json.put(key, DeviceInfo.getStoredUniqueId());
         key = StringDecoder.decode(new byte[] {}, 1);
         json.put(key, NetworkUtils.getNetworkType2(context));
         key = AltStringDecoder.decode(new byte[] {}, 48);
         json.put(key, NetworkUtils.getNetStateName(context));
         key = StringDecoder.decode(new byte[] {}, 227);
         json.put(key, NetworkUtils.getOperatorCode(context));
         key = AltStringDecoder.decode(new byte[] {}, 228);
         // A new value is requested from UuidUtils.randomId on every call rather than kept in this
         // class.
         json.put(key, UuidUtils.randomId());
         key = StringDecoder.decode(new byte[] {}, 60);
         json.put(key, AppContext.isEnabled());
         encoded = DeviceIds.isTertiaryFlagSet();
         // With the flag set only the advertising id is sent instead of the device identifiers
         if (encoded) {
            key = StringDecoder.decode(new byte[] {}, 114);
            json.put(key, AdvertisingIdHelper.d().c());
            key = StringDecoder.decode(new byte[] {}, 151);
            json.put(key, DeviceIds.isResolverEnabled(context));
         } else {
            // Without the flag, eight identifier fields are added instead of two: IMEI hash,
            // unique id, resolver string, Android id, encoded IP, and the secondary, fallback and
            // primary ids.
            key = StringDecoder.decode(new byte[] {}, 221);
            json.put(key, DeviceInfo.getImeiHash(context));
            key = AltStringDecoder.decode(new byte[] {}, 25);
            json.put(key, DeviceInfo.getUniqueId(context));
            key = AltStringDecoder.decode(new byte[] {}, 20);
            json.put(key, DeviceIds.getResolverString(context));
            key = AltStringDecoder.decode(new byte[] {}, 96);
            json.put(key, DeviceInfo.getAndroidId(context));
            key = AltStringDecoder.decode(new byte[] {}, 41);
            json.put(key, NetworkUtils.getEncodedIp());
            key = StringDecoder.decode(new byte[] {}, 68);
            json.put(key, DeviceIds.getSecondaryId(context));
            key = AltStringDecoder.decode(new byte[] {}, 227);
            json.put(key, DeviceIds.getFallbackId(context));
            key = AltStringDecoder.decode(new byte[] {}, 189);
            json.put(key, DeviceIds.getPrimaryId(context));
         }

         // This is put after either branch, so the user agent is present whichever identifier set
         // was chosen, unless an earlier put threw.
         key = StringDecoder.decode(new byte[] {}, 230);
         json.put(key, DeviceInfo.getUserAgent());
      } catch (Exception e) {
         Log2.errorWithThrowable(StringDecoder.decode(new byte[] {}, 94), StringDecoder.decode(new byte[] {}, 200), e);
      }

      return json;
   }

   /**
    * With the tertiary flag clear, the method returns right after the twelve common fields. Only
    * with the flag set does it append the ROM version and the stored OAID.
    */
   public static JSONObject buildSystemInfo(Context context) {
      JSONObject json = new JSONObject();
      String key;

      try {
         key = AltStringDecoder.decode(new byte[] {}, 239);
         json.put(key, DeviceInfo.getMinScreenSide(context));
         key = StringDecoder.decode(new byte[] {}, 106);
         json.put(key, DeviceInfo.getMaxScreenSide(context));
         key = StringDecoder.decode(new byte[] {}, 155);
         // The cast to int drops any fraction, so a density of 2.75 is stored as 2.
         json.put(key, (int)DeviceInfo.getDensity(context));
         key = AltStringDecoder.decode(new byte[] {}, 146);
         json.put(key, Build.MODEL);
         key = StringDecoder.decode(new byte[] {}, 184);
         json.put(key, Build.DEVICE);
         key = StringDecoder.decode(new byte[] {}, 189);
         json.put(key, DeviceInfo.getReleaseVersion(context));
         key = AltStringDecoder.decode(new byte[] {}, 199);
         json.put(key, DeviceInfo.getBuildIncremental());
         key = StringDecoder.decode(new byte[] {}, 68);
         json.put(key, DeviceInfo.getBrand());
         key = AltStringDecoder.decode(new byte[] {}, 40);
         json.put(key, DeviceIds.getPlatformTag());
         key = AltStringDecoder.decode(new byte[] {}, 188);
         // Lower-casing with Locale.US keeps the value independent of the device's default locale,
         // for example Turkish, where "I" would not map to "i".
         json.put(key, Build.MANUFACTURER.toLowerCase(Locale.US));
         key = AltStringDecoder.decode(new byte[] {}, 155);
         json.put(key, DeviceIds.isTertiaryFlagSet());
         key = AltStringDecoder.decode(new byte[] {}, 250);
         // The value here comes from the string decoder, not from a device reading.
         json.put(key, StringDecoder.decode(new byte[] {}, 1));
         // The flag is queried a second time instead of reusing the value put above. If it changed
         // between the two calls, the stored flag and the fields that follow could disagree.
         if (!DeviceIds.isTertiaryFlagSet()) {
            return json;
         }

         key = StringDecoder.decode(new byte[] {}, 223);
         json.put(key, DeviceInfo.getRomVersion());
         key = StringDecoder.decode(new byte[] {}, 58);
         json.put(key, DeviceInfo.getStoredOaid());
      } catch (Exception e) {
         Log2.errorWithThrowable(StringDecoder.decode(new byte[] {}, 194), StringDecoder.decode(new byte[] {}, 139), e);
      }

      return json;
   }
}
