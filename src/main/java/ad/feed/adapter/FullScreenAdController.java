/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keyed by each AdData's
 * id. loadAd builds a config for the current orientation. When the SDK delivers a loaded ad, the
 * load callback stores it in the shared ads map and marks the data loaded. showAd looks that ad up
 * by the same id, attaches an interaction listener and shows it on the main thread after a delay.
 * Closing or a render failure removes and destroys the ad, and the adShown flag decides whether a
 * close also reports a reward.
 */
package ad.feed.adapter;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.stats.report.SdkManager;
import app.config.SplashConfig;
import app.device.util.ThreadUtils;
import app.device.util.LogUtil;
import ads.core.lifecycle.AdData;
import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdController;
import ad.report.AdStatsReporter;
import adsdk.support.text.codec.strings.StringDecoder;
import adsdk.support.text.codec.strings.TextDecoder;

public class FullScreenAdController {
	/**
	 * Set to false before each show and to true only in onAdShown, so onAdClosed reports a reward
	 * only for an ad that actually appeared; being one field, it is shared by every ad this
	 * controller shows.
	 */
	public boolean adShown;

	/**
	 * Loaded ads keyed by AdData id: filled by the load callback and read or removed by showAd,
	 * destroyAd, release and the close and render-fail callbacks; a second load with the same id
	 * replaces the earlier entry.
	 */
	public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

	public FullScreenAdController() {
	}

	/**
	 * Returns true for any arguments, including none, without checking anything.
	 */
	public boolean hasPermissions(String... permissions) {
		return true;
	}

	public void destroyAd(AdData data) {
		// For an id with no stored ad, get returns null and the onDestroy call throws; the catch
		// swallows it, so the call ends quietly after the remove.
		try {
			int id = data.getId();
			MMFullScreenInterstitialAd ad = ads.get(id);
			ads.remove(id);
			ad.onDestroy();
		} catch (Exception e) {
		}
	}

	public void release(AdData data) {
		// Closure is notified and the slot is marked shown whether or not an ad is stored for this
		// id.
		if (data != null) {
			data.notifyClosed();
			MMFullScreenInterstitialAd ad = ads.get(data.getId());
			if (ad != null) {
				ad.onDestroy();
			}
			AdController.getInstance().markShown(data.getSlotId());
		}
	}

	public void loadAd(final AdData data) {
		LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 23),
				StringDecoder.decode(new byte[]{}, 251) + data.getId());
		// Loading needs a current activity for setInsertActivity; without one the failure is
		// reported at once and no SDK object is created.
		Activity activity = SdkManager.sharedInstance().getActivity();
		if (activity == null) {
			LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 180),
					StringDecoder.decode(new byte[]{}, 223));
			data.reportFailure(StringDecoder.decode(new byte[]{}, 248),
					TextDecoder.decode(new byte[]{}, 158), "", "");
			return;
		}

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.setInsertActivity(activity);
		// a landscape-only config means landscape layout
		boolean isHorizontal = SplashConfig.getInstance().isLandscapeOnly() ? true : false;
		if (isHorizontal) {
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
		final MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(SdkManager.sharedInstance().getApplication(), data.getSlotId());
		ad.onCreate();
		ad.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
				String myLoadSuccess = StringDecoder.decode(new byte[]{}, 183) + data.getId();
				LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 71), myLoadSuccess);
				// Storing under the data id is what lets showAd find this ad; it happens before
				// notifyLoaded, so a listener that shows at once finds the entry.
				ads.put(data.getId(), mmFullScreenInterstitialAd);
				data.markLoaded();
				data.notifyLoaded();
			}

			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError error) {
				String msg = StringDecoder.decode(new byte[]{}, 18) + error.errorCode +
						TextDecoder.decode(new byte[]{}, 161) + error.toString() +
						StringDecoder.decode(new byte[]{}, 18) + error.errorMessage;
				LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 38), msg);
				// The SDK error code goes as its own text field, while the last field joins the
				// external error code and the message.
				data.reportFailure(StringDecoder.decode(new byte[]{}, 115),
						"",
						error.errorCode + "",
						TextDecoder.decode(new byte[]{}, 129) + error.externalErrorCode
								+ StringDecoder.decode(new byte[]{}, 149) + error.errorMessage);
			}
		});
	}

	public void showAd(final AdData data, final ActivityHost host) {
		String load = TextDecoder.decode(new byte[]{}, 201) + data.getId();
		LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 206), load);

		final MMFullScreenInterstitialAd fullScreenInterstitialAd = ads.get(data.getId());
		// The activity is checked first, so when it is missing a stored ad stays in the map and
		// can be shown on a later call.
		if (host.getActivity() == null) {
			LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 104),
					TextDecoder.decode(new byte[]{}, 113));
			data.reportFailure(TextDecoder.decode(new byte[]{}, 39),
					TextDecoder.decode(new byte[]{}, 107), "", "");
		} else if (fullScreenInterstitialAd != null && host.getActivity() != null) {
			// Cleared before the listener is attached so a shown state from an earlier ad does not
			// carry over into this one's close.
			adShown = false;
			fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

				@Override
				public void onAdShown(MMFullScreenInterstitialAd ad) {
					LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 77),
							StringDecoder.decode(new byte[]{}, 154) + data.getId());
					adShown = true;
					data.notifyShown();
					AdStatsReporter.reportAdInfo(data);
				}

				@Override
				public void onAdClicked(MMFullScreenInterstitialAd ad) {
					LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 111),
							StringDecoder.decode(new byte[]{}, 13));
					data.notifyClicked();
				}

				@Override
				public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
					LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 46),
							TextDecoder.decode(new byte[]{}, 237));
				}

				@Override
				public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
					LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 207),
							StringDecoder.decode(new byte[]{}, 75));
				}

				@Override
				public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
					String msg = TextDecoder.decode(new byte[]{}, 44) + errCode
							+ TextDecoder.decode(new byte[]{}, 161) + errMsg;
					LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 12), msg);
					data.reportFailure(StringDecoder.decode(new byte[]{}, 179),
							"",
							errCode + "",
							errMsg);

					// A render failure drops and destroys the ad, so a later showAd for the same
					// id takes the not-loaded branch.
					ads.remove(data.getId());
					ad.onDestroy();
				}

				@Override
				public void onAdClosed(MMFullScreenInterstitialAd ad) {
					LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 241),
							StringDecoder.decode(new byte[]{}, 6));
					if (adShown) {
						// 广告被展示过, 才回调 reward
						data.notifyRewarded();
					}
					// Close is notified after any reward, then the ad is removed and destroyed so
					// the same id cannot be shown again without a new load.
					data.notifyClosed();
					ads.remove(data.getId());
					ad.onDestroy();
				}
			});
			// The show runs on the main thread 500 ms later and reads host.getActivity() again at
			// that time rather than reusing the one checked above.
			ThreadUtils.postToMainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					fullScreenInterstitialAd.showAd(host.getActivity());
				}
			}, 500L);

		} else {
			// Reached when an activity exists but no ad is stored for the id, for example when it
			// was never loaded or has already closed.
			LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 219),
					TextDecoder.decode(new byte[]{}, 170));
			data.reportFailure(TextDecoder.decode(new byte[]{}, 153),
					TextDecoder.decode(new byte[]{}, 33), "", "");
		}
	}
}
