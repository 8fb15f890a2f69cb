/*
 * Holds one cached ad as a plain record that Gson can serialise. fromAdInfo copies identity,
 * display and launch fields and the pop-up parameters out of an SDK BaseAdInfo, stamping it with a
 * timestamp the caller supplies. The pop-up timing and scene values are kept as the raw strings
 * received and parsed only when read. At that point the getters turn them into millisecond
 * durations or a scene number and fall back to fixed defaults. AdCacheManager stores lists of
 * these records as JSON, matches them by id and orders them by timestamp.
 */
package ad.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.LevelLogger;
import app.util.AdConfig;

public class CachedAd {
    /**
     * Used by AdCacheManager.indexOfAd to spot duplicates and to find the entry to remove.
     */
    public long id;
    public String packageName;
    /**
     * Set by the caller of fromAdInfo rather than taken from the ad info; saveAds sorts the cache
     * by this value, oldest first.
     */
    public long timestamp;
    public String brand;
    public String iconUrl;
    public String deeplink;
    /**
     * These four hold the raw strings from the ad's Parameters; the typed getters below parse them
     * on every call, so a malformed value is stored unchanged and only replaced by a default when
     * read.
     */
    public String installCacheTime;
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String popScene;
    public String popStyle;
    public String downloadStartActivityClassName;
    public String upId;
    public String validationInfo;

    /**
     * Returns null if either the info or its Parameters object is null, so callers get either a
     * fully filled ad or none at all.
     */
    public static CachedAd fromAdInfo(BaseAdInfo baseAdInfo, long timestamp) {
        if (baseAdInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = baseAdInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        CachedAd ad = new CachedAd();
        ad.setId(baseAdInfo.getId());
        ad.setPackageName(baseAdInfo.getPackageName());
        ad.setTimestamp(timestamp);
        ad.setBrand(baseAdInfo.getBrand());
        ad.setIconUrl(baseAdInfo.getIconUrl());
        ad.setDeeplink(baseAdInfo.getDeeplink());
        ad.setValidationInfo(baseAdInfo.getValidationInfo());
        ad.setUpId(baseAdInfo.getUpId());
        ad.setDownloadStartActivityClassName(baseAdInfo.getDownloadStartActivityClassName());

        ad.setPopStyle(parameters.popStyle);
        ad.setPopExposedTime(parameters.popExposedTime);
        ad.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        ad.setInstallCacheTime(parameters.installCacheTime);
        ad.setPopScene(parameters.popScene);

        return ad;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public long getId() {
        return id;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    /**
     * Parses the raw value as a count of units and multiplies it by AdConfig.TIME_UNIT_MILLIS. The
     * result is returned only if positive. Empty, unparsable, zero or negative input, or a product
     * that wraps to zero or below, gives AdConfig.DEFAULT_INSTALL_CACHE_TIME, which is returned as
     * it is without the multiplier.
     */
    public long getInstallCacheTime() {
        long installCacheTimeLong = -1;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                installCacheTimeLong = Long.parseLong(installCacheTime);
                installCacheTimeLong = installCacheTimeLong * AdConfig.TIME_UNIT_MILLIS;
            } catch (Exception e) {
                String errorMessage = com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 228);
                String exceptionMessage = e.getMessage();
                LevelLogger.errorMessage(errorMessage, exceptionMessage);
            }
            if (installCacheTimeLong > 0) {
                return installCacheTimeLong;
            }
        }
        return AdConfig.DEFAULT_INSTALL_CACHE_TIME;
    }

    /**
     * Parses the same way as getInstallCacheTime, but the fallback is 15 units. For example "4"
     * gives 4 * TIME_UNIT_MILLIS, while "", "0" or "x" give 15 * TIME_UNIT_MILLIS.
     */
    public long getPopExposedIntervalTime() {
        long popExposedIntervalTimeLong = -1;
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                popExposedIntervalTimeLong = Long.parseLong(popExposedIntervalTime);
                popExposedIntervalTimeLong = popExposedIntervalTimeLong * AdConfig.TIME_UNIT_MILLIS;
            } catch (Exception e) {
                String errorMessage = com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 235);
                String exceptionMessage = e.getMessage();
                LevelLogger.errorMessage(errorMessage, exceptionMessage);
            }
            if (popExposedIntervalTimeLong > 0) {
                return popExposedIntervalTimeLong;
            }
        }
        return 15 * AdConfig.TIME_UNIT_MILLIS;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Follows the same rule with a 5-unit fallback: "3" returns 3 * TIME_UNIT_MILLIS and "-1"
     * returns 5 * TIME_UNIT_MILLIS.
     */
    public long getPopExposedTime() {
        long popExposedTimeLong = -1;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                popExposedTimeLong = Long.parseLong(popExposedTime);
                popExposedTimeLong = popExposedTimeLong * AdConfig.TIME_UNIT_MILLIS;
            } catch (Exception e) {
                String errorMessage = com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 151);
                String exceptionMessage = e.getMessage();
                LevelLogger.errorMessage(errorMessage, exceptionMessage);
            }
            if (popExposedTimeLong > 0) {
                return popExposedTimeLong;
            }
        }
        return 5 * AdConfig.TIME_UNIT_MILLIS;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    // Only 0 and 1 are valid scenes; anything else falls back to 0
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        // -1 marks a failed parse so that the range check below maps it to 0. For example "abc"
        // fails and gives 0, "1" gives 1, and "7" parses but is out of range, so it gives 0.
        int popSceneInt = -1;
        try {
            popSceneInt = Integer.parseInt(popScene);
        } catch (Exception e) {
            String errorMessage = com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 176);
            String exceptionMessage = e.getMessage();
            LevelLogger.errorMessage(errorMessage, exceptionMessage);
        }
        if (popSceneInt < 0 || popSceneInt > 1) {
            return 0;
        }
        return popSceneInt;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setId(long id) {
        this.id = id;
    }
}
