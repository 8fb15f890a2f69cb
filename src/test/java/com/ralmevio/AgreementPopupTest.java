/*
 * Tests of the agreement popup and of FlagStore, the static store that records whether it was
 * accepted. The store is reset before each test, and a callback placed on it hears onProceed or
 * onSkip, recorded in answer. Popups are built but never created, and each click is a bare view
 * whose tag carries the button number. The value of
 * UpdateManager.sharedInstance().latestVersionCode chooses whether a decline closes at once.
 */
package com.ralmevio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.info.fetch.UpdateManager;
import app.pay.AdLifecycleObserver;
import app.ui.ActionCallback;
import app.ui.FlagStore;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The popup's onCreate cannot run here: its link colours are hidden strings and Color.parseColor("") throws.
// The clicks are driven on an uncreated popup.
@RunWith(RobolectricTestRunner.class)
public class AgreementPopupTest {
    /**
     * A plain activity that plays the game's page and gives FlagStore its context.
     */
    private Activity game;
    /**
     * Set by the test callback to "proceed" or "skip"; null means the callback has not run.
     */
    private String answer;

    @Before
    public void setUp() {
        // Clears the singleton so a flag or callback from an earlier test cannot carry over.
        FlagStore.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AgreementTipsActivity popupWithCallback() {
        // Installed on the shared store before the popup exists, since the popup reaches its
        // callback through FlagStore.
        FlagStore.getInstance(game).callback = new ActionCallback() {
            public void onProceed() { answer = "proceed"; }
            public void onSkip() { answer = "skip"; }
        };
        // get() without setup() leaves onCreate unrun, so the hidden colour strings are never
        // parsed.
        return Robolectric.buildActivity(AgreementTipsActivity.class).get();
    }

    /**
     * onClick decides the action from the view's tag, so a detached view with only a tag is
     * enough.
     */
    private void click(AgreementTipsActivity popup, int tag) {
        View button = new View(game);
        button.setTag(tag);
        popup.onClick(button);
    }

    @Test
    public void firstStartOpensThePopupAndDecliningItClosesTheGame() {
        try {
            AdLifecycleObserver.getInstance().initContext(game);
        } catch (RuntimeException laterStep) {
            // other modules' start-up steps come after the popup's line in initContext
        }
        // On a first start with no flag set, initContext starts AgreementTipsActivity from the
        // game page.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementTipsActivity.class.getName(), next.getComponent().getClassName());

        // Version 1 makes a decline close at once, without asking a second time.
        UpdateManager.sharedInstance().latestVersionCode = 1;
        click(Robolectric.buildActivity(AgreementTipsActivity.class, next).get(), 1);
        // Declining on the first start finishes the game activity itself.
        assertTrue(game.isFinishing());
    }

    @Test
    public void anAgreedStartGoesOnWithoutThePopup() {
        popupWithCallback();
        // With the flag already set, openWithCallback starts no activity and calls onProceed
        // directly.
        FlagStore.getInstance(game).markShown();
        FlagStore.openWithCallback(game, 0, FlagStore.getInstance(game).callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("proceed", answer);
    }

    @Test
    public void theFlagStillWorksAfterTheFirstAskerIsCollected() {
        Context first = new ContextWrapper(game);
        FlagStore.getInstance(first);
        WeakReference<Context> firstRef = new WeakReference<>(first);
        first = null;
        // Up to 50 requests to collect; System.gc() is only a request, so the loop may end with
        // the context still reachable.
        for (int i = 0; i < 50 && firstRef.get() != null; i++) {
            System.gc();
        }
        // The flag must still work through a different context once the first one is gone.
        FlagStore.getInstance(game).markShown();
        assertTrue(FlagStore.getInstance(game).isShown());
    }

    @Test
    public void agreeSetsTheFlagAndProceeds() {
        AgreementTipsActivity popup = popupWithCallback();
        // Tag 2 agrees: the flag is set, onProceed runs and the popup finishes.
        click(popup, 2);
        assertTrue(FlagStore.getInstance(game).isShown());
        assertEquals("proceed", answer);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void declineWithoutSecondChanceClearsTheFlagAndSkips() {
        // Set beforehand so that clearing it on decline can be seen.
        FlagStore.getInstance(game).markShown();
        // agreement versions 1 (close) and 4 (negative button) close at once; 2, 3, 5, 6 ask again first
        UpdateManager.sharedInstance().latestVersionCode = 1;
        AgreementTipsActivity popup = popupWithCallback();
        // Tag 1 with version 1 clears the flag and calls onSkip without asking again.
        click(popup, 1);
        assertFalse(FlagStore.getInstance(game).isShown());
        assertEquals("skip", answer);

        UpdateManager.sharedInstance().latestVersionCode = 4;
        answer = null;
        // A fresh popup, since the first has finished; under version 4, tag 3 also skips at once.
        click(popupWithCallback(), 3);
        assertEquals("skip", answer);
    }
}
