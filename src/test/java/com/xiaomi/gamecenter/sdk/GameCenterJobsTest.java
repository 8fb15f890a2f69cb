/*
 * Robolectric tests that drive the game-center jobs through the launcher activity: sign-in and
 * user info, paying, the real-name and play-time checks, the floating ball, reading a channel from
 * the APK signing block, spotting signature files, reward-query errors and social-agent info. What
 * the activity sends to the game is found in standard output, which launch() redirects into the
 * unity buffer; restore() puts the stream back and signs out. SDK work finishes on other threads,
 * so tests poll with await, which runs the main looper between sleeps. Tests that swap fields of
 * static singletons by reflection put them back in finally blocks.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import com.lansabex.social.SocialAgentManager;
import com.obbezo.UnityGameActivity;
import com.social.agent.SocialAgent;
import com.xiaomi.gamecenter.channel.frs.FrsArchive;
import com.xiaomi.gamecenter.channel.frs.FrsEntry;
import com.xiaomi.gamecenter.channel.signing.ChannelSigner;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.ConfigChangeListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.carrier.config.SdkManager;
import app.carrier.config.record.UsageRecord;
import app.monitor.api.SdkParams;
import pay.health.auth.HealthAuthManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game-center jobs as the game calls them on the activity. The game-center service stand-in
// signs in with its test account and answers every pay unpaid.
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest {
    private UnityGameActivity activity;
    /**
     * Receives everything printed to standard output during a test; tests search it for what
     * reached the game.
     */
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    /**
     * The original standard output, put back by restore().
     */
    private PrintStream out;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(UnityGameActivity.class, launch).setup().get();
        out = System.out;
        // Autoflush is on, so each println reaches the buffer before a poll reads it.
        System.setOut(new PrintStream(unity, true));
        // Each test starts only once getConnectState() reports 0.
        await(() -> SDKConnection.getConnectState() == 0);
    }

    @After
    public void restore() {
        System.setOut(out);
        // Signs out so the next test starts with no account and no float ball.
        activity.closeAccount();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Sign-in and pay run on the SDK's threads: run the main looper until they are done.
    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds; a timeout does not fail here, it leaves
        // the next assertion to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs whatever the final round posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() throws InterruptedException {
        activity.loginAndGetUserInfo(0);
        // Sign-in is done once the test account's UID has been printed.
        await(() -> unity.toString().contains(IGameCenterSDK.StandIn.UID));
    }

    @Test
    public void loginReachesUnityWithTheAccountAndUserInfoFollows() throws Exception {
        login();
        assertTrue(unity.toString().contains(IGameCenterSDK.StandIn.UID));
        // Emptied so the next check sees only what getUserInfo prints.
        unity.reset();
        activity.getUserInfo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity.toString().contains(IGameCenterSDK.StandIn.NICKNAME));
    }

    @Test
    public void loginWithoutTheServiceFailsAndLeavesNoAccount() throws Exception {
        // Releasing the connection leaves sign-in with no service to reach.
        SDKConnection.release(SDKConnection.getInstance());
        // Seeded with 1 so await can tell when the callback has replaced it.
        final int[] code = {1};
        MiCommplatform.getInstance().miLogin(activity, (c, account) -> code[0] = c, null);
        await(() -> code[0] != 1);
        // The failure arrives as code -102, IS_LOGGED_IN stays false, and getUserInfo then prints
        // no UID.
        assertEquals(-102, code[0]);
        assertFalse(MiCommplatform.IS_LOGGED_IN);
        activity.getUserInfo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unity.toString().contains(IGameCenterSDK.StandIn.UID));
    }

    // Pays one order through the game-center plugin and waits until its result has reached Unity.
    private UsageRecord payThroughGameCenter() throws InterruptedException {
        UsageRecord before = SdkManager.getInstance().getLastOrder();
        activity.orderPay(1, 600, MiPayPlugin.TYPE, "note");
        // Compares by identity, waiting for a new order object, and then for that order's header
        // to appear in the output.
        await(() -> SdkManager.getInstance().getLastOrder() != before
                && unity.toString().contains(SdkManager.getInstance().getLastOrder().getHeader()));
        return SdkManager.getInstance().getLastOrder();
    }

    @Test
    public void payThroughTheGameCenterPluginEndsUnpaid() throws Exception {
        UsageRecord order = payThroughGameCenter();
        // The order records the plugin type as its page index, and the unpaid outcome as align
        // mode 1.
        assertEquals(MiPayPlugin.TYPE, order.getPageIndex());
        assertEquals(1, order.getAlignMode());
    }

    // A paid order ends the pay state, so a second order is paid as well and not refused at once
    @Test
    public void secondPayAfterAPaidOneIsNotRefused() throws Exception {
        // Proxy that answers 0 for miUniPay and passes every other call to
        // IGameCenterSDK.StandIn.INSTANCE.
        IGameCenterSDK paying = (IGameCenterSDK) Proxy.newProxyInstance(IGameCenterSDK.class.getClassLoader(),
                new Class[]{IGameCenterSDK.class}, (proxy, method, args) -> method.getName().equals("miUniPay")
                        ? 0 : method.invoke(IGameCenterSDK.StandIn.INSTANCE, args));
        SDKConnection.setService(SDKConnection.getInstance(), paying);
        try {
            // Both orders come back with align mode 0; had the first left the pay state open, the
            // second would be refused at once.
            assertEquals(0, payThroughGameCenter().getAlignMode());
            assertEquals(0, payThroughGameCenter().getAlignMode());
        } finally {
            // Put back in finally so a failed assert does not leave the paying proxy on the shared
            // connection.
            SDKConnection.setService(SDKConnection.getInstance(), IGameCenterSDK.StandIn.INSTANCE);
        }
    }

    // A sign-in reaches the real-name check, which then waits its delay
    @Test
    public void loginReachesTheRealNameCheck() throws Exception {
        // Cleared first, so the true read afterwards can only come from this sign-in.
        HealthAuthManager.setAuthed(HealthAuthManager.getInstance(), false);
        login();
        assertTrue(HealthAuthManager.isAuthed(HealthAuthManager.getInstance()));
    }

    // The service's play-time message for a minor reaches the anti-addiction dialog, whose layout
    // name is a hidden string: building it stops there.
    @Test
    public void playTimeMessageReachesTheAntiAddictionDialog() {
        SDKConnection.Callback service = IGameCenterSDK.StandIn.INSTANCE.getCallback();
        // The callback the service holds is AntiDialogManager's singleton, so play-time messages
        // go straight to it.
        assertSame(AntiDialogManager.getInstance(), service);
        assertThrows(Resources.NotFoundException.class, service::onTimeout);
    }

    // A play-time dialog left from a page since replaced is not shown again: the new page gets its
    // own, whose hidden layout name stops the build.
    @Test
    public void playTimeDialogOfAReplacedPageIsNotShownAgain() throws Exception {
        AlertDialog stale = new AlertDialog.Builder(activity).create();
        stale.setOwnerActivity(activity);
        // Plants a dialog owned by the launcher activity in the private antiDialog field, as if an
        // earlier page had left one.
        Field cached = AntiDialogManager.class.getDeclaredField("antiDialog");
        cached.setAccessible(true);
        cached.set(AntiDialogManager.getInstance(), stale);
        // A different page is now in the foreground, so the cached dialog belongs to a page that
        // was replaced.
        MiAntiSDK.setForegroundActivity(Robolectric.buildActivity(Activity.class).setup().get());
        try {
            assertThrows(Resources.NotFoundException.class, AntiDialogManager.getInstance()::onTimeout);
            // The throw comes from building the new page's dialog; the stale one was never shown.
            assertFalse(stale.isShowing());
        } finally {
            // Clears the cache and restores the foreground page, so later play-time tests start
            // clean.
            cached.set(AntiDialogManager.getInstance(), null);
            MiAntiSDK.setForegroundActivity(activity);
        }
    }

    // A width change while the menu panel is not made yet still moves the ball
    @Test
    public void widthChangeWithoutTheMenuPanelMovesTheBall() throws Exception {
        MiFloatManager manager = MiFloatManager.getInstance();
        // The current context is saved so it can be put back after it is nulled.
        Context page = MiFloatManager.getContext(manager);
        Field pop = MiFloatManager.class.getDeclaredField("popView");
        pop.setAccessible(true);
        // With popView and the context both null, the manager looks as though the menu panel was
        // never made.
        pop.set(manager, null);
        MiFloatManager.setContext(manager, null);
        try {
            new ConfigChangeListener(manager, activity).onWidthChanged(1);
            // After a width change the ball's x becomes the display width in pixels, so it still
            // moves without the panel.
            assertEquals(activity.getResources().getDisplayMetrics().widthPixels, manager.position.x);
        } finally {
            // Restored in finally so later float tests see the original context.
            MiFloatManager.setContext(manager, page);
        }
    }

    @Test
    public void floatBallShowsAfterLoginHidesAtTheEdgeAndGoesWithTheAccount() throws Exception {
        login();
        // Waits until the float view exists and has been attached to a parent.
        await(() -> MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() != null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ball is added to the activity's content view.
        assertSame(content, MiFloatManager.mFloatView.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 seconds untouched the ball tucks itself into the left edge.
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, MiFloatManager.mFloatView.status);

        activity.closeAccount();
        await(() -> MiFloatManager.mFloatView.getParent() == null);
        // Signing out removes the ball from its parent.
        assertNull(MiFloatManager.mFloatView.getParent());
    }

    @Test
    public void channelWrittenIntoTheApkSigningBlockIsReadBack() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // ZipOutputStream writes no archive comment, so the end-of-central-directory record is
        // exactly the last 22 bytes.
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[]{1, 2, 3});
            z.closeEntry();
        }
        byte[] apk = zip.toByteArray();
        FrsArchive block = new FrsArchive();
        // One entry with id 0x4D494859 whose value is the UTF-8 bytes of channel_7.
        block.addEntry(new FrsEntry(0x4D494859,
                ByteBuffer.wrap("channel_7".getBytes(StandardCharsets.UTF_8)).order(ByteOrder.LITTLE_ENDIAN)));
        ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
        block.write(new DataOutputStream(blockBytes));
        ByteBuffer eocd = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 16 to 19 of that record hold the central directory's offset, which here is also
        // where the local entries end.
        int cdOffset = eocd.getInt(apk.length - 22 + 16);
        // The block goes in just before the central directory, so that offset grows by the block's
        // size; e.g. at 60 with a 40-byte block it becomes 100.
        eocd.putInt(apk.length - 22 + 16, cdOffset + blockBytes.size());
        File file = File.createTempFile("game", ".apk");
        try (FileOutputStream f = new FileOutputStream(file)) {
            // Writes the local entries, then the block, then the central directory with the
            // patched end record.
            f.write(apk, 0, cdOffset);
            f.write(blockBytes.toByteArray());
            f.write(apk, cdOffset, apk.length - cdOffset);
        }
        // Pointing sourceDir at the temp file makes getChannelId read the built archive instead of
        // the installed APK.
        activity.getApplicationInfo().sourceDir = file.getPath();
        assertEquals("channel_7", AppInfo.getChannelId(activity));
    }

    // A zip with no manifest or signature files, or no zip at all, is not reported as signed
    @Test
    public void archiveWithoutSignatureFilesIsNotSigned() throws Exception {
        File file = File.createTempFile("game", ".apk");
        // createTempFile leaves the file empty, which is not a zip at all.
        assertFalse(ChannelSigner.hasSignatureEntry(file));
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[]{1, 2, 3});
            z.closeEntry();
        }
        // A valid zip holding only classes.dex is still not signed.
        assertFalse(ChannelSigner.hasSignatureEntry(file));
    }

    // The reward query server gives no answer: the listener hears an error instead of nothing
    @Test
    public void rewardQueryWithoutAnAnswerEndsInAnError() throws Exception {
        // A one-element array so the anonymous listener can count into it.
        final int[] errors = new int[1];
        RewardListener listener = new RewardListener() {
            @Override
            public void onSuccess(String result, String message, boolean rewarded) {
            }

            @Override
            public void onError(int code) {
                errors[0]++;
            }
        };
        String pkg = activity.getPackageName();
        // run() is called directly, so the query finishes on the test thread before the assert.
        new RewardQueryTask(null, pkg, activity.getPackageManager().getPackageInfo(pkg, 0), listener).run();
        // Exactly one error: the listener is told once, not silently left waiting.
        assertEquals(1, errors[0]);
    }

    // A social agent's user info reaches Unity.
    @Test
    @SuppressWarnings("unchecked")
    public void socialAgentUserInfoReachesUnity() throws Exception {
        HashMap<String, String> info = new HashMap<>();
        info.put("nick", "wx_player");
        // Proxy agent: type 1, user info built from the map, false for methods returning boolean
        // and null for everything else.
        SocialAgent agent = (SocialAgent) Proxy.newProxyInstance(SocialAgent.class.getClassLoader(),
                new Class[]{SocialAgent.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getType":
                            return 1;
                        case "getUserInfoParams":
                            return new SdkParams(info);
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        Field agents = SocialAgentManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        // Reflection reaches the manager's private agents list, so the proxy can be added without
        // registering a real agent.
        List<SocialAgent> list = (List<SocialAgent>) agents.get(SocialAgentManager.getInstance());
        list.add(agent);
        try {
            // Asks for agent type 1, which matches the proxy's getType.
            activity.getWeChatInfo(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(unity.toString().contains("wx_player"));
        } finally {
            // Removed in finally so the proxy does not stay in the shared manager for later tests.
            list.remove(agent);
        }
    }
}
