/*
 * Reads device state through SdkManager's shared context: a hashed IMEI, the mock-location
 * setting, the Wi-Fi SSID, the music volume, the charging state and the battery level. Only
 * getImeiHashCode catches failures and falls back to "". The other methods do not catch, so a
 * missing context or service throws to the caller.
 */
package com.device;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.stats.report.SdkManager;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 设备状态查询（静态，使用 SDK 的应用 Context）
 */
public class DeviceInfo {

    // MD5 of the IMEI, "" when it cannot be read
    public static String getImeiHashCode() {
        try {
            Context context = SdkManager.sharedInstance().getContext();
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            if (TextUtils.isEmpty(imei)) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(imei.getBytes());
            // BigInteger(1, digest) reads the digest as a positive number, and %032x pads it with
            // leading zeros to 32 hex digits, so a digest that starts with byte 0x0a keeps its
            // leading "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getMockLocationEnabled() {
        Context context = SdkManager.sharedInstance().getContext();
        // ALLOW_MOCK_LOCATION is read with a default of 0, and any nonzero value counts as
        // enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
    }

    // Device state added to limited analytics events
    public static String getWifiSsid() {
        WifiInfo info = ((WifiManager) SdkManager.sharedInstance().getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The platform returns a UTF-8 SSID wrapped in double quotes. replace strips every double
        // quote, so a quoted "home" becomes home, and a missing connection or SSID gives "".
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) SdkManager.sharedInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // 1 while charging, else 0
    public static int getChargingStatus() {
        BatteryManager battery = (BatteryManager) SdkManager.sharedInstance().getContext().getSystemService(Context.BATTERY_SERVICE);
        return battery.isCharging() ? 1 : 0;
    }

    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) SdkManager.sharedInstance().getContext().getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, from 0 to 100.
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
