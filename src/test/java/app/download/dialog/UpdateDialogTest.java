/*
 * Drives DownloadDialogHelper with an UpdateInfo of type "0", "1" or "2" on a Robolectric activity
 * and checks both what appears and the state left behind. Type 0 shows no dialog but still sets
 * SplashConfig's updateHandled. In type 1 the right button closes the dialog, sets the flag and
 * leaves the game running. In type 2 the same button closes the dialog and finishes the activity.
 */
package app.download.dialog;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.SplashConfig;
import com.ss.jjzx.mi.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private Activity game;

    @Before
    public void setUp() {
        // Clearing the shared SplashConfig instance gives each test a fresh updateHandled flag, so
        // a flag set by an earlier test cannot make a later assertion pass.
        SplashConfig.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show(String type) {
        UpdateInfo info = new UpdateInfo(null);
        info.type = type;
        info.url = "https://example.invalid/game.apk";
        info.description = "notes";
        new DownloadDialogHelper(info).show(game, true);
        // Idling the main looper runs anything show posted, so the dialog exists before
        // getLatestDialog is read; for type 0 the expected result of that read is null.
        shadowOf(game.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void modeZeroShowsNothingAndCountsAsHandled() {
        assertNull(show("0"));
        assertTrue(SplashConfig.getInstance().updateHandled);
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        Dialog dialog = show("1");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SplashConfig.getInstance().updateHandled);
        assertFalse(game.isFinishing());
    }

    @Test
    public void forcedUpdateRefusedClosesTheGame() {
        Dialog dialog = show("2");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
    }
}
