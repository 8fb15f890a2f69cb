/*
 * Routes an ad click to one action: launching an installed app by deeplink or package name,
 * opening a landing page in an in-app web view or through the deeplink launcher, or starting an
 * app download and following its install. Clicks enter through reportClick, which classifies the
 * click area, then handleClickThrottled, which drops rapid repeats and runs handleAdClick on a
 * pooled thread. The current ad, the download task and two broadcast receivers are shared mutable
 * state; the receivers are registered lazily during a download-ad click and released by
 * unregisterReceivers. InstallListener and InstallReceiver turn download and package events into
 * tracker events, and once the ad's package is reported the receiver unregisters itself, may
 * launch the app, and deletes the downloaded file.
 */
package adsdk.core.impl.internal.base.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.download.AdDownloadManager;
import app.download.DownloadTask;
import app.download.InstallBroadcastReceiver;
import app.download.InstallCallback;
import analytics.tracking.AdEventTracker;
import app.util.LevelLogger;
import app.util.ThreadUtils;
import app.util.DirUtils;
import app.util.ThreadPools;
import app.util.AppContext;
import app.util.Md5Hasher;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import adsdk.core.impl.internal.base.deeplink.DeeplinkLauncher;
import app.io.FileUtils;
import ad.cache.AdPopupManager;
import app.cache.AdInfoStore;
import stringguard.core.impl.internal.codec.StringDecoder;
import stringguard.core.impl.internal.codec.StringDecoder2;

/**
 * T is the ad type; one handler holds one current ad at a time, replaced on each handleAdClick.
 */
public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Epoch milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the throttle.
     */
    public long lastClickTime;

    public Context context;
    public InstallCallback installCallback;
    /**
     * Task returned by the download manager for the latest direct download; startDownload reuses
     * it when its file is already complete.
     */
    public DownloadTask installTask;
    /**
     * Null means not registered; the null checks in startDownloadTask and registerPackageReceiver
     * keep each receiver from being registered twice.
     */
    public InstallBroadcastReceiver installBroadcastReceiver;
    public InstallReceiver installReceiver;
    public ValidatedDeeplinkLauncher deeplinkLauncher;
    public AdEventTracker<T> eventReporter;
    /**
     * Set by handleAdClick and read later by the listener and receiver callbacks, so a newer click
     * changes which ad those callbacks report for.
     */
    public T adInfo;

    public AdClickHandler(Context context, AdEventTracker<T> reporter) {
        // Built with no delegate, so the listener's forwarding calls do nothing beyond its own
        // logging and reporting.
        this.installCallback = new AdClickHandler.InstallListener(null);
        // The application context is kept because receivers are registered on it and activities
        // are started from it long after the caller's context may be gone.
        this.context = context.getApplicationContext();
        this.eventReporter = reporter;
        this.deeplinkLauncher = new ValidatedDeeplinkLauncher(AppContext.getContext());
    }

    /**
     * First asks the validated launcher to open the deeplink using the ad's validation info and
     * package; if that does not launch, falls back to the DeeplinkLauncher singleton through
     * openUrl. Returns true when either one launches, and any throwable yields false, so a bad
     * link never breaks the click flow.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        boolean isLocalDeeplink;
        try {
            String link = adInfo.getDeeplink();
            isLocalDeeplink = deeplinkLauncher.launchByValidation(adInfo.getValidationInfo(), adInfo.getPackageName(), link);
            if (!isLocalDeeplink) {
                return this.openUrl(adInfo.getDeeplink(), adInfo.getPackageName());
            }
        } catch (Throwable e) {
            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 163), e);
            return false;
        }

        return true;
    }

    /**
     * Non-download ads try the deeplink and fall back to the landing page. Download ads open the
     * installed app, or otherwise pick a fallback url, register the package receiver, and either
     * download directly or open the fallback url with the landing page as a last resort.
     */
    public final void handleAdClick(T adInfo) {
        if (adInfo == null) {
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 47));
            return;
        }
        this.adInfo = adInfo;
        String jumpTargetType = adInfo.getJumpTargetType();
        // When the jump target type equals this fixed constant, openLandingPage skips the in-app
        // web view and sends the url through openUrl.
        boolean isJump2LandingPage = TextUtils.equals(StringDecoder.decode(new byte[]{}, 242), jumpTargetType);
        String fallbackUrl;
        if (!adInfo.isAppDownloadAd()) {
            // An empty deeplink goes straight to the landing page; a deeplink that fails to launch
            // also ends there, with no deeplink-fail event reported on this path.
            if (!TextUtils.isEmpty(adInfo.getDeeplink()) && this.tryOpenDeeplink(adInfo)) {
                this.eventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }

            this.openLandingPage(adInfo, isJump2LandingPage);
        } else {
            if (DeviceInfo.isPackageInstalled(this.context, adInfo.getPackageName())) {
                // tryOpenDeeplink runs even when the deeplink is empty; on false,
                // launchByPackageName takes over and reports its own start, success and fail
                // events.
                if (!this.tryOpenDeeplink(adInfo)) {
                    this.launchByPackageName(adInfo);
                    return;
                }

                // The success event is chosen by whether a deeplink was present: an empty deeplink
                // means the launch counts as by package name.
                if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                    this.eventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                } else {
                    this.eventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                }

                return;
            }

            // Float card data takes priority over the landing page url as the fallback.
            if (!TextUtils.isEmpty(adInfo.getFloatCardData())) {
                fallbackUrl = adInfo.getFloatCardData();
            } else {
                fallbackUrl = adInfo.getLandingPageUrl();
            }

            String detailsString = StringDecoder.decode(new byte[]{}, 193) + fallbackUrl + StringDecoder2.decode(new byte[]{}, 81);
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 137), detailsString);
            // Registered before either branch so the package broadcast is caught whichever way the
            // download proceeds.
            this.registerPackageReceiver();
            // With no fallback url the installer is requested here; with one, only the download
            // broadcast receiver is registered and no installer is requested from this branch.
            if (TextUtils.isEmpty(fallbackUrl)) {
                this.startDownload(adInfo);
            } else {
                this.startDownloadTask(adInfo.getPackageName());
                // openIntentUrl returns false for a url without a deeplink prefix or when the host
                // app is too old, and then the landing page is opened instead.
                if (this.openIntentUrl(fallbackUrl)) {
                    return;
                }

                this.openLandingPage(adInfo, isJump2LandingPage);
            }
        }
    }

    /**
     * The throttle check runs on the caller's thread before dispatch, so a rejected click never
     * reaches the pool, and handleAdClick always runs off the caller's thread.
     */
    public void handleClickThrottled(final T adInfo) {
        if (this.isClickAllowed()) {
            ThreadUtils.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    AdClickHandler.this.handleAdClick(adInfo);
                }
            });
        }
    }

    // Ignores clicks that arrive within one second of the previous accepted one.
    public final boolean isClickAllowed() {
        long nowTime = System.currentTimeMillis();
        // Example: last accepted click at 10000, new click at 10800 gives 800, not over 1000, so
        // it is dropped and lastClickTime stays 10000; a click at 11001 is accepted. A gap of
        // exactly 1000 is also rejected.
        if (nowTime - this.lastClickTime > 1000L) {
            this.lastClickTime = nowTime;
            return true;
        } else {
            return false;
        }
    }

    public boolean isHostAppSupported(Context context) {
        // Reads the version code of one fixed package; the host app counts as supported only when
        // that code is at least 1914670.
        int versionCode = DeviceInfo.getVersionCodeOf(context, StringDecoder.decode(new byte[]{}, 185));
        return versionCode >= 1914670;
    }

    public final boolean openIntentUrl(String url) {
        // TextUtils.isEmpty is true for null, so a null url stops here before isDeeplink, which
        // would throw on it; all three checks must pass before any intent is sent.
        if (!TextUtils.isEmpty(url) && this.isDeeplink(url) && this.isHostAppSupported(this.context)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                // The package is pinned so only that one app can resolve the intent; NEW_TASK is
                // required because the activity is started from the application context rather
                // than an activity.
                intent.setPackage(StringDecoder.decode(new byte[]{}, 93));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                this.context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 121), e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Delegates to the DeeplinkLauncher singleton; pkgName may be null, as openLandingPage passes
     * for landing pages.
     */
    public final boolean openUrl(String url, String pkgName) {
        Object[] args = new Object[0];
        LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 152), args);
        return DeeplinkLauncher.getInstance().launch(this.context, url, pkgName);
    }

    /**
     * Does nothing for a null ad or an empty landing page url. Only the ad id travels in the
     * intent; the ad object itself is put in AdInfoStore under that id before the activity starts.
     * NEW_TASK lets it start from a non-activity context, and failures are logged and swallowed.
     */
    public final void openWebView(Context context, T adInfo) {
        if (adInfo != null) {
            try {
                if (!TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                    AdInfoStore.put(adInfo.getId(), adInfo);

                    Intent i = new Intent(context, WebViewActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(StringDecoder.decode(new byte[]{}, 146), adInfo.getId());
                    i.putExtra(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 156));
                    context.startActivity(i);
                    LevelLogger.info(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 184));
                }
            } catch (Exception e) {
                LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 21), e);
            }

        }
    }

    /**
     * An empty url does nothing, not even the start event. Example: an http or https url with
     * isJump2LandingPage false opens the web view; the same url with the flag true, or a url with
     * any other scheme, goes to openUrl with no package.
     */
    public final void openLandingPage(T adInfo, boolean isJump2LandingPage) {
        String landingPage = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(landingPage)) {
            this.eventReporter.reportEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(landingPage) && !isJump2LandingPage) {
                this.openWebView(this.context, adInfo);
            } else {
                this.openUrl(adInfo.getLandingPageUrl(), null);
            }
        }

    }

    /**
     * A null ad is logged and ignored. A null area skips classification and leaves the ad's click
     * event type unchanged. A disabled area returns without handling; any other type is only
     * logged, then stored on the ad before the throttled dispatch.
     */
    public void reportClick(T adInfo, ClickAreaType clickAreaType) {
        String buildString;
        String tag;
        if (adInfo == null) {
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 58));
        } else if (clickAreaType == null) {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 116));
            this.handleClickThrottled(adInfo);
        } else {
            // The event type is derived from both the clicked area and the ad, so the same area
            // can be enabled for one ad and disabled for another.
            ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    buildString = StringDecoder.decode(new byte[]{}, 96) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 255);
                    tag = StringDecoder2.decode(new byte[]{}, 183);
                } else {
                    buildString = StringDecoder2.decode(new byte[]{}, 10) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 64);
                    tag = StringDecoder2.decode(new byte[]{}, 211);
                }

                LevelLogger.debugMessage(tag, buildString);
                return;
            }

            // Every case here only logs; the type drives no branch in this method after the
            // disabled check.
            switch (clickEventType) {
                case CLICK_AUTO_DOWNLOAD:
                    buildString = StringDecoder.decode(new byte[]{}, 2) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 75);
                    tag = StringDecoder2.decode(new byte[]{}, 164);
                    LevelLogger.debugMessage(tag, buildString);
                    break;
                case CLICK_NO_AUTO_DOWNLOAD:
                    buildString = StringDecoder2.decode(new byte[]{}, 171) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 83);
                    tag = StringDecoder2.decode(new byte[]{}, 47);
                    LevelLogger.debugMessage(tag, buildString);
                    break;
                case DEFAULT:
                    if (adInfo.isAppDownloadAd()) {
                        buildString = StringDecoder.decode(new byte[]{}, 236) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 8);
                        tag = StringDecoder2.decode(new byte[]{}, 75);
                    } else {
                        buildString = StringDecoder2.decode(new byte[]{}, 65) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 149);
                        tag = StringDecoder.decode(new byte[]{}, 15);
                    }

                    LevelLogger.debugMessage(tag, buildString);
            }

            // Written onto the ad before dispatch, so the ad handled on the pool thread already
            // carries the computed type.
            adInfo.setClickEventType(clickEventType);
            this.handleClickThrottled(adInfo);
        }
    }

    /**
     * Same classification as reportClick but with no dispatch and no change to the ad: a null ad
     * gives false, a null area counts as enabled, and only a disabled type gives false.
     */
    public boolean checkClickEnabled(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 25));
            return false;
        } else {
            if (clickAreaType != null) {
                ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
                if (clickEventType == ClickEventType.CLICK_DISABLE) {
                    String buildString;
                    String tag;
                    if (adInfo.isAppDownloadAd()) {
                        buildString = StringDecoder.decode(new byte[]{}, 203) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 31);
                        tag = StringDecoder2.decode(new byte[]{}, 95);
                    } else {
                        buildString = StringDecoder2.decode(new byte[]{}, 133) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 34);
                        tag = StringDecoder2.decode(new byte[]{}, 56);
                    }

                    LevelLogger.debugMessage(tag, buildString);
                    return false;
                }
            }

            return true;
        }
    }

    public final boolean isDeeplink(String url) {
        // The url must be non-null; it matches when it starts with either of two fixed prefixes.
        return url.startsWith(StringDecoder2.decode(new byte[]{}, 76)) || url.startsWith(StringDecoder.decode(new byte[]{}, 40));
    }

    public final void startDownload(T adInfo) {
        // Nothing happens while a task is running. A previous task with status 8 whose saved file
        // still exists is reopened instead of downloading again; otherwise a new installer
        // replaces installTask.
        if (this.installTask == null || !this.installTask.running) {
            if (this.installTask != null && this.installTask.status == 8 && FileUtils.exists(this.installTask.savePath)) {
                this.installTask.openFile();
            } else {
                this.installTask = AdDownloadManager.getInstance().getInstaller(this.context, adInfo, this.installCallback);
            }

        }
    }

    public final void startDownloadTask(String pkgName) {
        // Registers at most once, and the receiver stays bound to the package name of that first
        // call; later calls with another package reuse it. installCallback is set in the
        // constructor, so the first check passes unless the field is cleared.
        if (this.installCallback != null && this.installBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder2.decode(new byte[]{}, 71));
            this.installBroadcastReceiver = new InstallBroadcastReceiver(pkgName);
            this.installBroadcastReceiver.setListener(this.installCallback);
            this.context.registerReceiver(this.installBroadcastReceiver, filter);
        }

    }

    public final void registerPackageReceiver() {
        if (this.installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 215));
            filter.addAction(StringDecoder.decode(new byte[]{}, 141));
            // Without a data scheme the filter would not match broadcasts that carry a data uri,
            // which is where onReceive reads the package name from.
            filter.addDataScheme(StringDecoder.decode(new byte[]{}, 233));
            this.installReceiver = new AdClickHandler.InstallReceiver();
            this.context.registerReceiver(this.installReceiver, filter);
        }

    }

    public final void launchByPackageName(T adInfo) {
        // The start event is always reported first; a null package name counts as a failure
        // without any launch attempt.
        this.eventReporter.reportEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(this.context, adInfo.getPackageName())) {
            this.eventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            this.eventReporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }

    }

    public void unregisterReceivers() {
        // Both receivers are released in one try, so an exception from the first leaves the second
        // still registered and its field set. The download receiver's listener is cleared before
        // it is unregistered.
        try {
            if (this.installBroadcastReceiver != null) {
                this.installBroadcastReceiver.clearListener();
                this.context.unregisterReceiver(this.installBroadcastReceiver);
                this.installBroadcastReceiver = null;
            }

            if (this.installReceiver != null) {
                this.context.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception e) {
            LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 111));
        }

    }

    /**
     * Releases only the download receiver and leaves the package receiver registered;
     * InstallReceiver calls it before unregistering itself.
     */
    public void unregisterDownloadReceiver() {
        try {
            if (this.installBroadcastReceiver != null) {
                this.installBroadcastReceiver.clearListener();
                this.context.unregisterReceiver(this.installBroadcastReceiver);
                this.installBroadcastReceiver = null;
            }
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 77), e);
        }

    }

    // Removes the downloaded file of the current ad in the background.
    public final void deleteDownloadedFile() {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The path is the external dir, a fixed prefix, the MD5 of the ad's action url and
                // a fixed suffix. adInfo is read when the task runs, not when it is scheduled, so
                // a click in between changes which file is targeted.
                FileUtils.deleteFile(DirUtils.getExternalDir(AdClickHandler.this.context)
                        + StringDecoder.decode(new byte[]{}, 6)
                        + Md5Hasher.md5(AdClickHandler.this.adInfo.getActionUrl())
                        + StringDecoder.decode(new byte[]{}, 3));
            }
        });
    }

    /**
     * Returns null for null input, otherwise a copy made through cloneByJson, so fields set on the
     * copy are not written to the current ad.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        } else {
            BaseAdInfo clone = adInfo.cloneByJson();
            return clone;
        }
    }

    /**
     * Forwards download callbacks to an optional delegate and reports tracker events for the
     * handler's current ad. onComplete, onInstallSuccess, onInstallStart and onError never
     * forward, and onProgress forwards without reporting.
     */
    public class InstallListener implements InstallCallback {
        public InstallCallback delegate;

        public InstallListener(InstallCallback callback) {
            this.delegate = callback;
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Object[] args = new Object[0];
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 115), args);
            if (this.delegate != null) {
                this.delegate.onProgress(task, progress);
            }

        }

        @Override
        public void onComplete() {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 251));
            AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_DOWNLOAD_CANCEL, AdClickHandler.this.adInfo);
        }

        @Override
        public void onFailure(DownloadTask task, String path) {
            Object[] args = new Object[0];
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 131), args);
            AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_DOWNLOAD_SUCCESS, AdClickHandler.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onFailure(task, path);
            }

            if (FileUtils.exists(path)) {
                AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.adInfo);
                DeviceInfo.installApk(AdClickHandler.this.context, path);
            }

        }

        @Override
        public void onAbort(DownloadTask task) {
            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 201));
            if (this.delegate != null) {
                this.delegate.onAbort(task);
            }

        }

        @Override
        public void onInstallSuccess() {
            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 53));
        }

        @Override
        public void onInstallStart() {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 175));
            AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.adInfo);
        }

        @Override
        public void onCancel(DownloadTask task) {
            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 34));
            // The popup manager gets a copy stamped with the current time as its download start
            // time, leaving the current ad's own field untouched; if there is no current ad it
            // receives null.
            BaseAdInfo cloneAdInfo = AdClickHandler.this.cloneAdInfo(AdClickHandler.this.adInfo);
            if (cloneAdInfo != null) {
                cloneAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }

            AdPopupManager.getInstance().addAdInfo(cloneAdInfo);
            AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_START_DOWNLOAD, AdClickHandler.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onCancel(task);
            }

        }

        @Override
        public void onError(int code) {
            // The numeric code is appended to the message so the log shows which error was raised.
            String buildString = StringDecoder2.decode(new byte[]{}, 149) + code;
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 7), buildString);
            AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_INSTALL_FAIL, AdClickHandler.this.adInfo);
        }

        @Override
        public void onCode(DownloadTask task, int code) {
            Object[] args = new Object[0];
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 214), args);
            AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_DOWNLOAD_FAIL, AdClickHandler.this.adInfo);
            if (this.delegate != null) {
                this.delegate.onCode(task, code);
            }

        }
    }

    /**
     * Registered only from handleAdClick after adInfo is set, so the current ad is non-null when a
     * broadcast arrives.
     */
    public class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ((action.equals(StringDecoder.decode(new byte[]{}, 7))
                        || action.equals(StringDecoder.decode(new byte[]{}, 63))) && intent.getData() != null) {
                    // The package name is the scheme-specific part of the broadcast's data uri;
                    // broadcasts for other packages are ignored.
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    if (TextUtils.equals(AdClickHandler.this.adInfo.getPackageName(), pkgName)) {
                        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 102));
                        AdClickHandler.this.eventReporter.reportEvent(AdEvent.APP_INSTALL_SUCCESS, AdClickHandler.this.adInfo);
                        // The download receiver is released first, then this receiver unregisters
                        // itself; IllegalArgumentException is caught in case it was already
                        // unregistered, for example by unregisterReceivers.
                        AdClickHandler.this.unregisterDownloadReceiver();

                        try {
                            AdClickHandler.this.context.unregisterReceiver(AdClickHandler.this.installReceiver);
                            AdClickHandler.this.installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 92), e);
                        }

                        // Only ads whose isAA is true attempt a launch after install: success is
                        // reported as by deeplink or by package name depending on whether a
                        // deeplink is present, and any failure as a deeplink failure.
                        if (AdClickHandler.this.adInfo.isAA()) {
                            AdEventTracker reporter;
                            AdEvent clickEvent;
                            if (AdClickHandler.this.tryOpenDeeplink(AdClickHandler.this.adInfo)) {
                                if (TextUtils.isEmpty(AdClickHandler.this.adInfo.getDeeplink())) {
                                    reporter = AdClickHandler.this.eventReporter;
                                    clickEvent = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                                } else {
                                    reporter = AdClickHandler.this.eventReporter;
                                    clickEvent = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                }
                            } else {
                                reporter = AdClickHandler.this.eventReporter;
                                clickEvent = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                            }

                            reporter.reportEvent(clickEvent, AdClickHandler.this.adInfo);
                        }

                        // The downloaded file is deleted for every matching package event, whether
                        // or not a launch was attempted.
                        AdClickHandler.this.deleteDownloadedFile();
                    }
                }

            }
        }
    }
}
