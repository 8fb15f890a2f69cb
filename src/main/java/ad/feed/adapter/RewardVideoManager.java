/*
 * Loads, shows and releases rewarded video ads through the mediation SDK, keeping each loaded
 * instance in a map keyed by the AdData ad id. loadAd builds a size and orientation config from
 * the landscape setting and stores the ad when the load callback fires. showAd fetches it,
 * attaches an interaction listener and plays it in the current activity. On close, removeAd reads
 * the shared rewarded flag to report either a reward or a failure, then reports the close and
 * drops the map entry. showAd finds nothing unless loadAd has succeeded for the same id first.
 */
package ad.feed.adapter;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.report.AdStatsReporter;
import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import app.config.SplashConfig;
import app.device.util.LogUtil;
import app.stats.report.SdkManager;
import ad.util.text.codec.strings.StringDecoder;
import ad.util.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoManager {

    /**
     * Prefix prepended to every log tag built in this class.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 131);
    /**
     * Loaded ads by ad id: filled by the load callback, read by showAd, and cleared by removeAd or
     * set to null by destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    /**
     * One flag shared by all ads: reset to false in showAd, set true by the video-complete or
     * reward callback, and read when the ad closes.
     */
    public boolean rewarded;

    /**
     * 移除激励视频
     */
    public void removeAd(final AdData adData) {
        // A null AdData is ignored, so no reward, close or map removal happens.
        if (null == adData) {
            return;
        }

        //已获得奖励
        if (rewarded) {
            // Completion or reward during the last shown ad grants the reward; otherwise closing
            // counts as a failure.
            adData.notifyRewarded();
        } else {
            adData.reportFailure(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 53), "", "");
        }

        String tag = logTag + StringDecoder2.decode(new byte[]{}, 9) + rewarded;
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 227), tag);

        // The close is reported after the reward outcome, in both branches.
        adData.notifyClosed();


        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the map inside a for-each loop would throw.
        if (ads != null && ads.size() > 0) {
            Iterator it = ads.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, MMRewardVideoAd> entry = (Map.Entry) it.next();
                Integer key = entry.getKey();
                // The Integer key is unboxed for comparison with the int id, so equal values
                // match, e.g. key 7 and id 7.
                if (key == adData.getAdId()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns true for any arguments without consulting the system.
     */
    public boolean checkPermissions(String... permissions) {
        return true;
    }

    public void destroyAd(final AdData adData) {
        try {
            int ecpmId = adData.getAdId();
            MMRewardVideoAd rewarded = ads.get(ecpmId);
            if (rewarded != null) {
                // Unlike removeAd, the key is kept with a null value, so a later showAd for this
                // id takes the not-loaded branch; any exception here, including one from a null
                // adData, is swallowed.
                ads.put(ecpmId, null);
                rewarded.destroy();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载激励视频
     */
    public void loadAd(final AdData adData) {


        //获取activity
        Activity activity = SdkManager.sharedInstance().getActivity();
        // Without an activity nothing is created and the failure is reported right away.
        if (activity == null) {
            //报错
            String tag = logTag + StringDecoder2.decode(new byte[]{}, 174);
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 84), tag);
            adData.reportFailure(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 199), "", "");
            return;
        }

        //创建广告
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), adData.getSlotId());

        String tag = logTag + StringDecoder.decode(new byte[]{}, 117);
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 139), tag);

        final MMAdConfig adConfig = new MMAdConfig();

        // These defaults are overwritten by either orientation branch below; only rewardCount,
        // rewardName and userId keep the values set here.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 236);
        adConfig.userId = StringDecoder2.decode(new byte[]{}, 72);


        //广告配置
        if (SplashConfig.getInstance().isLandscapeOnly()) {
            // Landscape swaps width and height, giving a 1920 by 1080 image and view.
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The same activity that supplied the application context is attached to the config.
        adConfig.setRewardVideoActivity(activity);

        //加载广告
        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // Logs the SDK error code, external code and message; the failure report passes
                // the code on its own and combines the external code with the message.
                String tag = logTag + StringDecoder.decode(new byte[]{}, 1) + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 92) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 58) + mmAdError.errorMessage;
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 82), tag);
                adData.reportFailure(StringDecoder.decode(new byte[]{}, 222), "", "" + mmAdError.errorCode, StringDecoder2.decode(new byte[]{}, 252) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 121) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String tag = logTag + StringDecoder.decode(new byte[]{}, 203);
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 227), tag);

                // The ad is stored before markLoaded and notifyLoaded, so a showAd call made in
                // response to the notification can already find it.
                ads.put(adData.getAdId(), mmRewardVideoAd);
                adData.markLoaded();
                adData.notifyLoaded();
            }

        });

    }


    public void showAd(final AdData adData, final ActivityHost currentActivity) {

        // Looked up before the activity check; null means loadAd never succeeded for this id, or
        // destroyAd or removeAd already cleared it.
        MMRewardVideoAd curRewardVideoAd = ads.get(adData.getAdId());


        // Uses getCurrentActivity, while loadAd uses getActivity from the same SdkManager.
        Activity activity = SdkManager.sharedInstance().getCurrentActivity();
        if (activity == null) {
            String tag = logTag + StringDecoder.decode(new byte[]{}, 40);
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 254), tag);
            adData.reportFailure(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 41), "", "");
            return;
        }

        // Resets the shared flag so a reward from a previous ad cannot carry over into this one.
        if (curRewardVideoAd != null) {
            //默认未获得奖励
            rewarded = false;

            //设置激励视频播放监听
            curRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String tag = logTag + StringDecoder2.decode(new byte[]{}, 16);
                    LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 250), tag);
                    // Shown is reported before the ad info is sent to the stats reporter.
                    adData.notifyShown();

                    AdStatsReporter.reportAdInfo(adData);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String tag = logTag + StringDecoder.decode(new byte[]{}, 22) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 179) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 135) + mmAdError.errorMessage;
                    LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 123), tag);
                    adData.reportFailure(StringDecoder.decode(new byte[]{}, 68), "", "" + mmAdError.errorCode, StringDecoder.decode(new byte[]{}, 47) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 250) + mmAdError.errorMessage);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String tag = logTag + StringDecoder.decode(new byte[]{}, 180);
                    LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 242), tag);

                    // This is the only call to removeAd, which reports the reward outcome and
                    // removes the map entry.
                    removeAd(adData);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String tag = logTag + StringDecoder.decode(new byte[]{}, 251);
                    LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 81), tag);

                    adData.notifyClicked();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String tag = logTag + StringDecoder2.decode(new byte[]{}, 156);
                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 239), tag);
                    // Completing the video counts as earning the reward, the same as onAdReward.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // Skipping only logs and leaves rewarded unchanged, so a skip before
                    // completion or reward ends as a failure on close.
                    String tag = logTag + StringDecoder2.decode(new byte[]{}, 187);
                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 61), tag);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String tag = logTag + StringDecoder.decode(new byte[]{}, 221);
                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 90), tag);
                    rewarded =  true;
                }
            });

            //展示激励视频
            curRewardVideoAd.showAd(activity);

        } else {
            String tag = logTag + StringDecoder.decode(new byte[]{}, 208);
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 61), tag);

            // Reached when no ad is stored for the id, after a valid activity was found.
            adData.reportFailure(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 163), "", "");
        }

    }

}
