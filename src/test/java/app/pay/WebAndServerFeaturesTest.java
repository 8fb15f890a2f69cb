/*
 * Launches UnityGameActivity from the app's launch intent and calls the methods the game calls on
 * it: web pages, deep links, a server feature and node info. Two classes named WebViewActivity2,
 * in different packages, are built from the intents the game started. Messages for Unity are
 * captured by redirecting System.out into a buffer and matching their printed UnitySendMessage
 * form. System.out is put back after each test.
 */
package app.pay;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbezo.UnityGameActivity;
import com.ss.jjzx.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Web pages and game-server features, called as the game calls them on its activity.
// Hidden strings are empty here, so the pages' extra keys are all "" (the URL is put last and wins),
// and Unity's object and method names print empty.
@RunWith(RobolectricTestRunner.class)
public class WebAndServerFeaturesTest {
    private static final String PAGE = "https://example.test/page";
    /**
     * Collects everything printed while a test runs; unityGot searches it for the messages sent to
     * Unity.
     */
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private PrintStream out;
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void launch() {
        // The real System.out is kept so close can restore it, and autoflush true makes each print
        // reach the buffer at once.
        out = System.out;
        System.setOut(new PrintStream(unity, true));
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(UnityGameActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        game = controller.get();
        // Clearing the buffer after setup drops what was printed during launch, so only messages
        // caused by the test itself are matched.
        unity.reset();
    }

    @After
    public void close() {
        // The activity is destroyed before System.out is restored, so anything printed during
        // teardown still goes to the buffer.
        controller.destroy();
        System.setOut(out);
    }

    private boolean unityGot(String message) {
        // For example, a message with content -1lobby matches only if the buffer holds the text
        // UnitySendMessage(, , -1lobby).
        return unity.toString().contains("UnitySendMessage(, , " + message + ")");
    }

    @Test
    public void browserOpensTheGivenUrlAndItsRewardComesBackAsTheResult() {
        game.openDialogWeb(PAGE, "title");
        shadowOf(Looper.getMainLooper()).idle();
        // openDialogWeb starts the page for a result, so the intent is read from the result queue
        // rather than with getNextStartedActivity.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(com.braratra.WebViewActivity2.class.getName(), started.intent.getComponent().getClassName());

        com.braratra.WebViewActivity2 page = Robolectric.buildActivity(com.braratra.WebViewActivity2.class, started.intent).setup().get();
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.a_q)).getLastLoadedUrl());
        // giveReward is called on a JsBridge of the page, as the page's script would call it, and
        // must set result code 2 with the reward under the empty extra key.
        page.new JsBridge().giveReward("gift");
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("gift", shadowOf(page).getResultIntent().getStringExtra(""));
    }

    @Test
    public void browserBlocksMixedContentAndKeepsThePageWhenASubresourceFails() {
        Intent intent = new Intent(game, com.braratra.WebViewActivity2.class).putExtra("", PAGE);
        com.braratra.WebViewActivity2 page = Robolectric.buildActivity(com.braratra.WebViewActivity2.class, intent).setup().get();
        // NEVER_ALLOW keeps an https page from loading any http sub-resource.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // The proxy answers false to every call, so isForMainFrame is false and the error counts
        // as a failed sub-resource, not a failed page.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        page.new PageClient().onReceivedError(page.webView, image, null);
        // The error layout staying hidden and the last URL still being the page show that a failed
        // sub-resource neither hides nor replaces the page.
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
    }

    // A download confirmation closed with the back key does not keep later downloads from asking
    @Test
    public void downloadAskedAgainAfterTheConfirmationIsClosedWithBack() {
        Intent intent = new Intent(game, com.braratra.WebViewActivity2.class).putExtra("", PAGE);
        com.braratra.WebViewActivity2 page = Robolectric.buildActivity(com.braratra.WebViewActivity2.class, intent).setup().get();
        // The listener is taken from the WebView, so onDownloadStart is called just as the WebView
        // would call it for an .apk link, with empty texts and a length of 0.
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart(PAGE + "/a.apk", "", "", "", 0);
        Dialog first = ShadowDialog.getLatestDialog();
        // Back closes the first confirmation without either of its buttons; the second download
        // must then open a new dialog instead of being ignored.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());

        downloads.onDownloadStart(PAGE + "/b.apk", "", "", "", 0);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void questionnaireResultReachesUnityAndItsState() {
        // Unlike openDialogWeb, this page is started with a plain startActivity, so
        // getNextStartedActivity finds it.
        game.openSurveyH5(PAGE);
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<com.drabezo.WebViewActivity2> pageController =
                Robolectric.buildActivity(com.drabezo.WebViewActivity2.class, intent).setup();
        com.drabezo.WebViewActivity2 page = pageController.get();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // Reporting through the bridge must send true to Unity and set the survey state to 1.
        page.new JsBridge().showDescription("");
        assertTrue(unityGot("true"));
        assertEquals(1, game.getSurveyResState());

        // left without a report: the page says "not done" as it pauses
        game.openQuestionH5(PAGE);
        // The question page is set up and then paused with no bridge call, which must send false
        // and leave the question state at 0.
        Robolectric.buildActivity(com.drabezo.WebViewActivity2.class, shadowOf(game).getNextStartedActivity()).setup().pause();
        assertTrue(unityGot("false"));
        assertEquals(0, game.getQuestionResState());
    }

    @Test
    public void deepLinkOpensOnlyWhereAnAppTakesIt() {
        // With Robolectric not checking for a matching activity, the ACTION_VIEW intent is started
        // and openDeepLink returns 1.
        assertEquals(1, game.openDeepLink("market://details?id=x"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=x"), view.getData());
        // With activity checking on and no app registered for market links, the same call must
        // return 0.
        shadowOf(game.getApplication()).checkActivities(true);
        assertEquals(0, game.openDeepLink("market://details?id=x"));
    }

    // The game server's address is hidden: the request fails, and the failure (-1) reaches Unity with the scene.
    @Test
    public void serverFeatureFailureReachesUnityThroughItsCode() throws InterruptedException {
        game.setSceneName("lobby");
        game.netCashLogin();
        // The result arrives asynchronously, so the loop polls up to 100 times, 20 ms apart,
        // idling the main looper each round; -1lobby is the code -1 followed by the scene name set
        // above.
        for (int i = 0; i < 100 && !unityGot("-1lobby"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The buffer is the assertion message, so a failure prints everything Unity did receive.
        assertTrue(unity.toString(), unityGot("-1lobby"));
    }

    @Test
    public void nodeInfoIsAskedOfUnityUntilSetAndThenReturned() {
        // With an empty node info set, getAutoNodeInfo returns "" and must send Unity a message
        // whose content is empty.
        game.setNodeInfo("");
        assertEquals("", game.getAutoNodeInfo());
        assertTrue(unityGot(""));
        // Once a non-empty value is set, getAutoNodeInfo returns it unchanged.
        game.setNodeInfo("node-7");
        assertEquals("node-7", game.getAutoNodeInfo());
    }
}
