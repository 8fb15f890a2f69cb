/*
 * Works out the phone's system once from the manufacturer and caches it in a static field. The
 * method is synchronized, so concurrent first callers share one result.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** Which phone system the game runs on. */
public class OSUtils {
    public enum ROM {
        MIUI, EMUI, FLYME, COLOROS, FUNTOUCHOS, OTHER;

        private int baseVersion = -1;
        private String version;

        public int getBaseVersion() {
            return baseVersion;
        }

        public String getVersion() {
            return version;
        }
    }

    private static ROM rom;

    public static synchronized ROM getRomType() {
        if (rom == null) {
            // A null manufacturer is treated as empty and so maps to OTHER.
            rom = detect(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase());
            // The build's incremental version is stored on the shared enum constant itself, so
            // every holder of that constant sees it.
            rom.version = Build.VERSION.INCREMENTAL;
        }
        return rom;
    }

    private static ROM detect(String manufacturer) {
        // Exact lowercase match only. For example, "Xiaomi" becomes "xiaomi" and maps to MIUI,
        // while any unlisted name maps to OTHER.
        switch (manufacturer) {
            case "xiaomi":
                return ROM.MIUI;
            case "huawei":
                return ROM.EMUI;
            case "meizu":
                return ROM.FLYME;
            case "oppo":
                return ROM.COLOROS;
            case "vivo":
                return ROM.FUNTOUCHOS;
            default:
                return ROM.OTHER;
        }
    }
}
