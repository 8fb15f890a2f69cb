// Stand-in for the ad SDK's ad record (the ad SDK, not served): the fields of one ad as the ad server
// would send them, with the members the app reads; and the shared map the app's ad statistics write into.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static HashMap adInfoMap = new HashMap();

    // the activate-popup settings of an ad
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long id;
    public String upId;
    public String templateType;
    public String title;
    public String summary;
    public String brand;
    public String adMark;
    public String bannerText;
    public String buttonName;
    public String iconUrl;
    public String iconLocalPath;
    public String imgLocalPath;
    public String videoUrl;
    public String videoLocalPath;
    public List<String> imageList;
    public List<String> appScreenshotUrls;
    public Map<String, String> appScreenshotsLocalPath;
    public String packageName;
    public String deeplink;
    public String validationInfo;
    public String landingPageUrl;
    public String actionUrl;
    public String floatCardData;
    public String jumpTargetType;
    public String h5Template;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public String adPassBack;
    public int targetType;
    public int adStyle;
    public long refreshInterval;
    public int circulationMaxTime;
    public int skipMode;
    public boolean videoAd;
    public boolean appDownloadAd;
    public boolean useAppElements;
    public boolean aa;
    public boolean popupActivate;
    public boolean rewardAutoSkip;
    public Parameters parameters;
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    public transient JSONArray dspWeight;
    public transient ClickEventType clickEventType;
    public transient WeakReference<Activity> launchActivity;
    public String downloadStartActivityClassName;
    public long downloadStartTime;

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null ? defaultMode : info.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        return GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(this), BaseAdInfo.class);
    }

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getTemplateAppName() { return TextUtils.isEmpty(appName) ? brand : appName; }
    public String getAdMark() { return adMark; }
    public CharSequence getAdMarkSpannable() { return adMark; }
    public String getBannerText() { return bannerText; }
    public String getButtonName() { return buttonName; }
    public String getIconUrl() { return iconUrl; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getVideoUrl() { return videoUrl; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public List<String> getImageList() { return imageList; }

    public String getAssetImageUrl() {
        return imageList == null || imageList.isEmpty() ? null : imageList.get(0);
    }

    public String getFirstAssetUrl() {
        return getAssetImageUrl();
    }

    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }
    public String getPackageName() { return packageName; }
    public String getDeeplink() { return deeplink; }
    public String getValidationInfo() { return validationInfo; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getActionUrl() { return actionUrl; }
    public String getFloatCardData() { return floatCardData; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getH5Template() { return h5Template; }
    public String getAppName() { return appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public String getAdPassBack() { return adPassBack; }
    public int getTargetType() { return targetType; }
    public int getAdStyle() { return adStyle; }
    public long getRefreshInterval() { return refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public JSONArray getDspWeight() { return dspWeight; }
    public boolean isVideoAd() { return videoAd; }
    public boolean isAppDownloadAd() { return appDownloadAd; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean isAA() { return aa; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public Parameters getParameters() { return parameters; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public void setClickEventType(ClickEventType type) { clickEventType = type; }
    public void setLaunchActivity(Activity activity) {
        launchActivity = new WeakReference<>(activity);
        downloadStartActivityClassName = activity == null ? null : activity.getClass().getName();
    }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public long getDownloadStartTime() { return downloadStartTime; }

    public void setDownloadStartTime(long time) {
        downloadStartTime = time;
        Activity activity = launchActivity == null ? null : launchActivity.get();
        if (activity != null) {
            downloadStartActivityClassName = activity.getClass().getName();
        }
    }

    // the skip button shows once the given seconds have played, or when the caller allows it already
    public boolean isShowSkipButton(long position, long duration, long skipSeconds, boolean allowed) {
        return allowed || position >= skipSeconds * 1000;
    }

    public boolean isShowSkipButton(long position, long duration, long skipSeconds, long maxSeconds, boolean allowed) {
        return allowed || position >= Math.min(skipSeconds, maxSeconds) * 1000 || position >= duration && duration > 0;
    }
}
