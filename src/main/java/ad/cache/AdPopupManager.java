/*
 * Keeps ad info by package name and, after an install, turns it into a cached entry that a
 * background loop later shows as an activation popup over the current activity. enqueue collects
 * entries in pendingItems and posts a delayed flush on the main-thread handler, so a burst of
 * enqueues within 300 ms becomes one flush. flushPending moves the entries into AdCacheManager on
 * a pool thread and then runs the same drain loop as processQueue. The loop takes the cache head,
 * waits out the minimum interval since the last popup, waits for a focused top activity, then
 * shows the popup on the main thread. The flags running, showing and hasPending are shared between
 * the loop, the dialog callbacks and new flushes.
 */
package ad.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import analytics.AnalyticsReporter;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.popup.PopupListener;
import app.util.AppContext;
import app.util.Log2;
import app.util.ThreadUtils;

import strings.encoded.pool.core.lookup.StringDecoder;
import strings.encoded.pool.core.lookup.StringTable;
import adsdk.core.impl.internal.base.click.ValidatedDeeplinkLauncher;
import app.stats.report.SdkManager;
import adsdk.core.impl.internal.base.deeplink.DeeplinkLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPopupManager {

    /**
     * The holder class creates the single instance when it is first initialized, which happens on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        public static final AdPopupManager instance = new AdPopupManager();

        public static AdPopupManager get() {
            return instance;
        }
    }

    /**
     * Keyed by package name, so a second ad for the same package replaces the first; entries leave
     * only through removeAdInfo.
     */
    public final Map<String, BaseAdInfo> adInfosByPackage = new HashMap<>();
    /**
     * Keyed by item id, so enqueueing an ad with the same id again before the flush keeps only the
     * latest entry.
     */
    public final Map<Long, CachedAd> pendingItems = new HashMap<>();
    public final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    public ValidatedDeeplinkLauncher packageChecker = new ValidatedDeeplinkLauncher(AppContext.getContext());
    public PopupListener dialog;
    /**
     * True while a drain loop runs; a later runTask sees it and returns after its callbacks
     * instead of starting another loop.
     */
    public boolean running;
    /**
     * Set before a popup is posted and cleared in onDismissed; while it is true the loop sleeps in
     * 300 ms steps without touching the cache head.
     */
    public boolean showing;
    /**
     * Set by flushPending when it saved new items, which makes a waiting loop drop its current
     * head and restart.
     */
    public boolean hasPending;

    public static AdPopupManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Null info and empty package names are ignored, since the package is the only key the install
     * receiver looks up.
     */
    public void addAdInfo(BaseAdInfo info) {
        if (info == null) {
            return;
        }
        String pkg = info.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        adInfosByPackage.put(pkg, info);
    }

    public BaseAdInfo removeAdInfo(String pkg) {
        return adInfosByPackage.remove(pkg);
    }

    /**
     * Only ads flagged for popup activation are queued. Removing the pending flush before posting
     * a new one debounces: three enqueues 100 ms apart give one flush 300 ms after the last.
     */
    public void enqueue(BaseAdInfo info, long timestamp) {
        if (info == null || !info.isPopupActivate()) {
            return;
        }
        CachedAd item = CachedAd.fromAdInfo(info, timestamp);
        pendingItems.put(item.getId(), item);
        handler.removeMessages(PopupHandler.MSG_FLUSH_PENDING);
        handler.sendEmptyMessageDelayed(PopupHandler.MSG_FLUSH_PENDING, 300L);
    }

    /**
     * onPrepare runs before the running check, so items are saved even when another loop is
     * already draining; that loop then sees hasPending and restarts from the cache head.
     */
    public final void flushPending() {
        runTask(new QueueCallback() {
            @Override
            public void onPrepare() {
                List<CachedAd> items = new ArrayList<>();
                for (Map.Entry<Long, CachedAd> entry : pendingItems.entrySet()) {
                    CachedAd item = entry.getValue();
                    if (item == null) {
                        continue;
                    }
                    items.add(item);
                }
                pendingItems.clear();
                hasPending = !items.isEmpty();
                AdCacheManager.saveAds(items, true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Starts a drain loop without adding items, so already cached ads get shown.
     */
    public void processQueue() {
        runTask(null);
    }

    /**
     * On a pool thread: runs onPrepare, then either returns with onFinish when a loop is already
     * running, or drains the cache and calls onFinish once it is empty.
     */
    public void runTask(QueueCallback callback) {
        ThreadUtils.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }
                if (running) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                running = true;
                while (!AdCacheManager.isCacheEmpty()) {
                    if (showing) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Log2.errorMessage(StringTable.get(new byte[]{}, 87), e.getMessage());
                        }
                        continue;
                    }
                    CachedAd ad = AdCacheManager.getFirstAd();
                    if (ad == null) {
                        // A null head means the cache yields no usable entries, so it is cleared
                        // to end the loop.
                        AdCacheManager.clear();
                        continue;
                    }

                    long now = System.currentTimeMillis();
                    boolean showList = false;
                    if (isReady(ad, now)) {
                        long intervalTime = ad.getPopExposedIntervalTime();//弹窗展示最小间隔
                        long diff = now - AdCacheManager.getLastUpdateTime();//上次弹窗展示距离现在的时长
                        // Example: interval 60000 ms and last popup 20000 ms ago give diff 20000;
                        // if the ad is still ready at now + 60000 the thread sleeps 40000 ms,
                        // otherwise the ad is removed. onShown stores a future time, so diff can
                        // be negative and the sleep then exceeds the interval.
                        if (diff < intervalTime) {//需要等待
                            //当前情况下，等待一定时间到最小展示间隔是否还有效
                            if (isReady(ad, now + intervalTime)){
                                try {
                                    Thread.sleep(intervalTime - diff);//等待到满足最小展示时间后，再次判断
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else{//当前状态下等待一段时间到指令展示间隔时，广告失效
                                AdCacheManager.removeAd(ad);
                                continue;
                            }
                        }

                        //执行到这一步表示等待一段时间后，依然满足满足最小展示时间间隔
                        while (!hasPending && !isExpired(ad, System.currentTimeMillis())) {
                            Activity top = SdkManager.sharedInstance().getCurrentActivity();
                            if (top != null && top.hasWindowFocus() && shouldShow(ad)) {
                                break;
                            }
                            try {
                                Thread.sleep(300);

                            } catch (InterruptedException e) {
                                Log2.errorMessage(StringDecoder.decode(new byte[]{}, 159), e.getMessage());
                            }
                        }
                        // new items arrived while waiting: start over from the cache head
                        if (hasPending) {
                            // The head ad stays in the cache and is reconsidered; resetting the
                            // flag lets the next wait be interrupted by a later flush.
                            hasPending = false;
                            continue;
                        }
                        if (isReady(ad, System.currentTimeMillis())) {
                            // Set on this thread before posting, so the next pass sleeps instead
                            // of taking the same head while the dialog is created; onShown removes
                            // the ad.
                            showing = true;
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPopup(ad, ActivatePopupStyleType.typeOf(ad.getPopStyle()), System.currentTimeMillis());
                                }
                            });
                            showList = true;
                        }
                    }
                    if (!showList) {//not exposed, give back
                        AdCacheManager.removeAd(ad);
                    }
                }
                running = false;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Called on the main thread. Reports a request event tagged by whether the download's start
     * activity is on top, replaces any open dialog, and builds the new one from the style.
     */
    public final void showPopup(final CachedAd item, ActivatePopupStyleType style, final long displayTime) {
        AnalyticsReporter.trackEvent(item.getUpId(), StringTable.get(new byte[]{}, 71), isInTopActivity(item) ?
                StringDecoder.decode(new byte[]{}, 135) : StringTable.get(new byte[]{}, 27), displayTime, "");
        dismissDialog();
        dialog = style.create();
        dialog.show(item, new PopupListener.Callback() {
            @Override
            public void onShown() {
                AnalyticsReporter.trackEvent(item.getUpId(), StringDecoder.decode(new byte[]{}, 78),
                        style == ActivatePopupStyleType.POPUP_A ? StringDecoder.decode(new byte[]{}, 32) : StringTable.get(new byte[]{}, 25),
                        displayTime, "");

                ThreadUtils.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The ad leaves the cache only once the popup was actually shown.
                        AdCacheManager.removeAd(item);
                        AdCacheManager.setLastUpdateTime(System.currentTimeMillis() + item.getPopExposedTime());//弹窗后特定的一段时间内不弹出
                    }
                });
            }

            @Override
            public void onDismissed() {
                // Clearing showing lets the drain loop move on to the next cached ad.
                showing = false;
                dialog = null;
                AnalyticsReporter.trackEvent(item.getUpId(), StringTable.get(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 110), displayTime, "");
                ThreadUtils.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Overwrites the later time set in onShown, so the next interval is
                        // measured from the dismissal.
                        AdCacheManager.setLastUpdateTime(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClick(View v) {
                AnalyticsReporter.trackEvent(item.getUpId(), StringDecoder.decode(new byte[]{}, 7), StringTable.get(new byte[]{}, 110), displayTime, "");
                // The dialog closes before launching; launchItem tries the validation launcher
                // first and the plain deeplink launcher second.
                dismissDialog();
                launchItem(item);
            }

            @Override
            public void onCancelClick(View v) {
                dismissDialog();
            }
        });
    }

    public final boolean shouldShow(CachedAd item) {
        // scene 0 only shows over the activity the download was started from
        if (item.getPopScene() != 0) {
            // Non-zero scenes show over whichever activity has focus.
            return true;
        }
        return isInTopActivity(item);
    }

    /**
     * Ready means not expired and the package is installed; the loop checks it at now, at now plus
     * the interval, and right before showing.
     */
    public final boolean isReady(CachedAd item, long now) {
        if (isExpired(item, now)) {
            return false;
        }
        if (!DeviceInfo.isPackageInstalled(AppContext.getApplication(), item.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Example: timestamp 1000 and installCacheTime 5000 make the ad expired from now 6000 onward;
     * a cache time of 0 expires it at once.
     */
    public final boolean isExpired(CachedAd item, long now) {
        long installCache = item.getInstallCacheTime();
        return now - item.getTimestamp() >= installCache;
    }

    /**
     * Returns false without a current activity, otherwise compares its class name with the one
     * stored when the download started.
     */
    public final boolean isInTopActivity(CachedAd item) {
        Activity topActivity = SdkManager.sharedInstance().getCurrentActivity();
        if (topActivity == null) {
            return false;
        }
        String topClazz = topActivity.getClass().getName();
        return TextUtils.equals(item.getDownloadStartActivityClassName(), topClazz);
    }

    /**
     * Any throwable from either launcher is caught and logged rather than propagated to the click
     * callback.
     */
    public final void launchItem(CachedAd item) {
        try {
            String deeplink = item.getDeeplink();
            String packageName = item.getPackageName();
            String validationInfo = item.getValidationInfo();
            // The fallback launch runs only when the validation launch returns false.
            if (!packageChecker.launchByValidation(validationInfo, packageName, deeplink)) {
                DeeplinkLauncher.getInstance().launch(AppContext.getApplication(), deeplink, packageName);
            }
        } catch (Throwable e) {
            Log2.errorWithThrowable(StringTable.get(new byte[]{}, 3), StringTable.get(new byte[]{}, 174), e);
        }
    }

    /**
     * Nulling after dismiss avoids dismissing the same dialog twice and lets showPopup create a
     * fresh one.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * onPrepare runs before the single-loop check; onFinish runs either right after it when a loop
     * is already running, or after the loop ends.
     */
    public interface QueueCallback {
        void onPrepare();

        void onFinish();
    }

    /**
     * Holds the manager weakly and handles messages on the main looper; only MSG_FLUSH_PENDING is
     * acted on.
     */
    public static class PopupHandler extends Handler {
        public static final int MSG_FLUSH_PENDING = 1001;

        public WeakReference<AdPopupManager> managerRef;

        public PopupHandler(Looper looper, AdPopupManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) {
                return;
            }
            AdPopupManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FLUSH_PENDING:
                    manager.flushPending();
                    break;
                default:
                    break;
            }
        }
    }
}
