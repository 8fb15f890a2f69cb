/*
 * Adapts a BaseAdInfo to the NativeAdData interface: each getter reads one field of the ad info
 * that setAdInfo supplied. The ad type comes from the target type, the description from the
 * summary and the button text from the button name.
 */
package app.sdk.client.core.base.ads.nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdDataImpl implements NativeAdData {
    /**
     * Null until setAdInfo is called. Getters that check it then return null, or 0 for the int
     * getters.
     */
    public BaseAdInfo adInfo;

    public NativeAdDataImpl() {
    }

    @Override
    public String getAdMark() {
        return adInfo != null ? adInfo.getAdMark() : null;
    }

    @Override
    public int getAdStyle() {
        return adInfo != null ? adInfo.getAdStyle() : 0;
    }


    @Override
    public int getAdType() {
        return adInfo != null ? adInfo.getTargetType() : 0;
    }

    @Override
    public String getAppDeveloper() {
        // The app-detail getters (developer, name, permission, privacy and version) return null
        // whenever the ad info says app elements are not in use, even if those fields are filled.
        if (!adInfo.isUseAppElements()) return null;

        return adInfo != null ? adInfo.getAppDeveloper() : null;
    }

    @Override
    public String getAppName() {
        if (!adInfo.isUseAppElements()) return null;

        return adInfo != null ? adInfo.getAppName() : null;
    }

    @Override
    public String getAppPermission() {
        if (!adInfo.isUseAppElements()) return null;

        return adInfo != null ? adInfo.getAppPermission() : null;
    }

    @Override
    public String getAppPrivacy() {
        if (!adInfo.isUseAppElements()) return null;

        return adInfo != null ? adInfo.getAppPrivacy() : null;
    }

    @Override
    public String getAppVersion() {
        if (!adInfo.isUseAppElements()) return null;

        return adInfo != null ? adInfo.getAppVersion() : null;
    }

    @Override
    public String getButtonText() {
        return adInfo != null ? adInfo.getButtonName() : null;
    }

    @Override
    public String getDesc() {
        return adInfo != null ? adInfo.getSummary() : null;
    }

    @Override
    public String getIconUrl() {
        return adInfo != null ? adInfo.getIconUrl() : null;
    }

    @Override
    public List<String> getImageList() {
        return adInfo != null ? adInfo.getImageList() : null;
    }

    @Override
    public String getTitle() {
        return adInfo != null ? adInfo.getTitle() : null;
    }

    @Override
    public String getVideoUrl() {
        return adInfo != null ? adInfo.getVideoUrl() : null;
    }

    /**
     * The getters read this field on each call, so replacing it changes what they return from then
     * on.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
