/*
 * Static helpers that move each ad SDK call (banner, interstitial, full-screen, reward, splash and
 * native) onto the main thread through one shared Handler. Each method posts with
 * postAtFrontOfQueue, so the call runs ahead of messages already waiting on the main looper. It
 * still does not run inline, even from the main thread. Every method returns at once, so callers
 * never see the ad call's result or exceptions directly. Three of the show methods fall back to
 * the no-argument overload when the Activity is null.
 */
package ad.mainthread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

public class AdMainThreadHelper {

    /**
     * Bound to the main Looper when the class loads, so runnables posted from any thread run on
     * the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadInterstitial(final BaseInterstitialAd ad) {
        // Front-of-queue posting still defers the call: even when invoked on the main thread,
        // loadAd runs only after the current message finishes.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAd();
            }
        });
    }

    public static void fetchSplash(final BaseSplashAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.fetchAdOnly();
            }
        });
    }

    public static void loadReward(final BaseRewardAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    public static void loadFullScreen(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadFullScreenAD();
            }
        });
    }

    public static void showInterstitialPopup(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread at execution time and picks the overload;
                // the activity reference is captured when the method is called.
                if (activity != null) {
                    ad.showAsPopupWindow(activity);
                } else {
                    ad.showAsPopupWindow();
                }
            }
        });
    }

    public static void loadBanner(final BaseBannerAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    public static void showInterstitial(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ad.show(activity);
                } else {
                    ad.show();
                }
            }
        });
    }

    public static void loadNativeData(final BaseNativeUnifiedAd ad, final int count) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // The count is forwarded unchanged; no range check happens here.
                ad.loadData(count);
            }
        });
    }

    public static void showReward(final BaseRewardAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ad.showAD(activity);
                } else {
                    ad.showAD();
                }
            }
        });
    }

    public static void showSplash(final BaseSplashAd ad, final ViewGroup container) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // The container is passed as given, including null.
                ad.showAd(container);
            }
        });
    }

    public static void showFullScreen(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Unlike the other show methods, there is no fallback here, so a null activity
                // reaches showFullScreenAD as is.
                ad.showFullScreenAD(activity);
            }
        });
    }
}
