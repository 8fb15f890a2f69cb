/*
 * Exercises AdClickHandler, the ad download manager and the open-app popup under Robolectric. The
 * handler is built with an AdEventTracker whose reportEvent appends each event to a list, so tests
 * can assert the exact sequence a click produces. The ad helper builds a BaseAdInfo with id 7 and
 * a fixed package name, flagged as a download ad exactly when an action URL is given. Tests cover
 * which branch a click takes, click throttling, queueing a freshly installed app for the open-app
 * popup, replacing a popup still on screen and not enqueueing a queued download twice.
 */
package adsdk.core.impl.internal.base.click;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.cache.AdPopupManager;
import ad.cache.CachedAd;
import analytics.tracking.AdEventTracker;
import app.download.AdDownloadManager;
import app.download.DownloadTask;
import app.popup.ActivityPopupA;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.util.DirUtils;
import app.util.Md5Hasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdClickJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized so reports appended from another thread and the test's reads of the list are
     * serialized.
     */
    private final List<AdEvent> events = Collections.synchronizedList(new ArrayList<AdEvent>());
    private final AdClickHandler<BaseAdInfo> handler = new AdClickHandler<BaseAdInfo>(app, new AdEventTracker<BaseAdInfo>(app, "") {
        @Override
        public void reportEvent(AdEvent event, BaseAdInfo info) {
            events.add(event);
        }
    });

    /**
     * Any of the three links may be null; appDownloadAd follows actionUrl, so ad(null, null, url)
     * is a download ad and the other shapes are not.
     */
    private static BaseAdInfo ad(String deeplink, String landingPage, String actionUrl) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 7;
        info.packageName = "com.example.game";
        info.deeplink = deeplink;
        info.landingPageUrl = landingPage;
        info.actionUrl = actionUrl;
        info.appDownloadAd = actionUrl != null;
        return info;
    }

    @Test
    public void clickTakesTheDeeplinkLandingPageOrDownloadBranchByTheAdsRecord() throws Exception {
        // With a deeplink present the click starts an activity whose data is the deeplink URI and
        // whose package is the ad's, and reports APP_LAUNCH_SUCCESS_DEEPLINK.
        handler.handleAdClick(ad("game://open", "https://example.com/ad", null));
        Intent deeplink = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("game://open"), deeplink.getData());
        assertEquals("com.example.game", deeplink.getPackage());

        // Without a deeplink the landing page opens in WebViewActivity and APP_H5_LAUNCH_START is
        // reported.
        handler.handleAdClick(ad(null, "https://example.com/ad", null));
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // an APK already downloaded for the ad's URL: the download finishes at once and the install starts
        String url = "https://example.com/game.apk";
        // The APK path is the external directory joined with the MD5 of the URL, so a file created
        // there is found as this URL's download.
        File apk = new File(DirUtils.getExternalDir(app) + Md5Hasher.md5Text(url));
        assertTrue(apk.createNewFile());
        handler.handleAdClick(ad(null, null, url));

        // The exact order of all four events: one from each of the first two clicks and two from
        // the download click.
        assertEquals(java.util.Arrays.asList(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, AdEvent.APP_H5_LAUNCH_START,
                AdEvent.APP_DOWNLOAD_SUCCESS, AdEvent.APP_INSTALL_START), events);
    }

    @Test
    public void clicksWithinASecondAndDisabledAreasAreDropped() {
        // The first call is allowed and starts the one-second window, so an immediate second call
        // is refused; a click check with no view or event is refused too.
        assertTrue(handler.isClickAllowed());
        assertEquals(false, handler.isClickAllowed());
        assertEquals(false, handler.checkClickEnabled(null, null));
    }

    @Test
    public void installOfTheDownloadedAppQueuesItForTheOpenAppPopup() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdInfo info = ad(null, null, "https://example.com/game.apk");
        // The ad must ask for the popup and carry parameters and a launch activity for the install
        // to be queued.
        info.popupActivate = true;
        info.parameters = new BaseAdInfo.Parameters();
        info.setLaunchActivity(activity);
        // Set directly because no click runs here to give the handler its ad.
        handler.adInfo = info;
        handler.installCallback.onCancel(null); // the download started

        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        // Registers the package with the shadow package manager so the app reads as installed when
        // the broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // the system hands the broadcast to the receiver the manifest declares for it
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // Resolves the manifest's receiver for ACTION_PACKAGE_ADDED; exactly one must match, and
        // its class is then loaded by name and its onReceive called directly with the intent.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);

        // queued for the open-app popup (its store's keys are hidden strings: the popup loop ends there, see README)
        assertTrue(AdPopupManager.getInstance().pendingItems.containsKey(7L));
        // The popup store yields nothing for the package, while pendingItems holds the ad under
        // its id 7 as a long.
        assertEquals(null, AdPopupManager.getInstance().removeAdInfo("com.example.game"));
    }

    // A second open-app popup closes the one still on screen, which has no close of its own
    @Test
    public void secondOpenAppPopupClosesTheFirst() {
        // Leaves a resumed activity for the popup's dialog to attach to.
        Robolectric.buildActivity(Activity.class).setup();
        // Reset to 0 at the end so later tests see the default again.
        DeviceInfo.minScreenSide = 1080; // the popup sizes itself by a service looked up by a hidden name
        CachedAd ad = new CachedAd();
        ad.setPopExposedTime("5");
        ActivityPopupA popup = new ActivityPopupA();
        popup.show(ad, null);
        // Kept so it can be checked after the second show replaces popup.dialog.
        Dialog first = popup.dialog;
        popup.show(ad, null);
        assertFalse(first.isShowing());
        assertTrue(popup.dialog.isShowing());
        DeviceInfo.minScreenSide = 0;
    }

    // A second click while the ad's download is still queued enqueues no second download
    @Test
    public void downloadStillQueuedIsNotEnqueuedAgain() {
        DownloadManager system = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // With one unrelated request enqueued first, the ad's download becomes the shadow's second
        // request, so the count of 2 below means the ad was enqueued exactly once.
        system.enqueue(new DownloadManager.Request(Uri.parse("https://example.com/other.apk"))); // the system's ids start at 1, the shadow's at 0
        BaseAdInfo info = ad(null, null, "https://example.com/queued.apk");
        DownloadTask task = new DownloadTask(app);
        task.downloadManager = system; // the task looks the service up by a hidden name
        // Registered in installers so both getInstaller calls find this task for the ad.
        AdDownloadManager.getInstance().installers.put(info, task);
        AdDownloadManager.getInstance().getInstaller(app, info, null);
        AdDownloadManager.getInstance().getInstaller(app, info, null);
        assertEquals(2, shadowOf(system).getRequestCount());
    }
}
