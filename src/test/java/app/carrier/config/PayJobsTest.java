/*
 * Drives UnityGameActivity's pay, real-name and exit calls as the game makes them, with System.out
 * redirected into a buffer so the text sent to Unity can be searched. launch starts the activity
 * from the package's launch intent and runs initGameConfig(0); restore puts System.out back and
 * resets the billing answer to 1, the quota level to -1 and the antiAddiction extra, so the next
 * test starts from defaults. The pay helper orders through plugin 11, idles the main looper so the
 * result is delivered, and returns the last order, whose getAlignMode is the result code checked.
 */
package app.carrier.config;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obbezo.UnityGameActivity;
import com.pay.billing.BillingService;
import com.ss.jjzx.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.carrier.config.record.UsageRecord;
import app.config.SplashConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The pay jobs as the game calls them on the activity, through pay plugin 11 whose billing stand-in answers unpaid
// unless a test sets it.
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private UnityGameActivity activity;
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(UnityGameActivity.class, launch).setup().get();
        activity.initGameConfig(0);
        out = System.out;
        // Autoflush makes each line reach the buffer as soon as it is printed.
        System.setOut(new PrintStream(unity, true));
    }

    @After
    public void restore() {
        System.setOut(out);
        // Answer 1 gives orders result 1; the tests that set 0 get paid orders, result 0.
        BillingService.answer = 1;
        SdkManager.getInstance().getQuotaManager().level = -1;
        SplashConfig.getInstance().extras.remove("antiAddiction");
    }

    private UsageRecord pay(int itemId, int price, String remark) {
        activity.orderPayWithType(itemId, price, 11, remark);
        shadowOf(Looper.getMainLooper()).idle();
        return SdkManager.getInstance().getLastOrder();
    }

    // The activity's result markers are hidden strings, all "", so Unity's text is the same for every result (README)
    @Test
    public void unpaidOrderReachesUnityAndIsNotKeptAsUnshipped() {
        UsageRecord order = pay(1, 600, "note");
        assertEquals(1, order.getAlignMode());
        // The text carries the price, the remark and the order's header run together: "600note"
        // followed by the header.
        assertTrue(unity.toString().contains("600note" + order.getHeader()));
        // An unpaid order was never kept, so consuming it returns "".
        assertEquals("", activity.consumePayOrder(order.getHeader()));
    }

    // A billing point of the default plugin's fee table (assets) pays the table's price
    @Test
    public void billingPointPaysTheFeeTablePrice() {
        // Billing point 1 is priced at 600 by the fee table; point 9 is not in the table.
        activity.orderPay(1);
        shadowOf(Looper.getMainLooper()).idle();
        UsageRecord order = SdkManager.getInstance().getLastOrder();
        assertEquals(600, order.getIndent());
        assertTrue(unity.toString().contains("600" + order.getHeader()));
        assertTrue(activity.isBillingPointExist("1"));
        assertFalse(activity.isBillingPointExist("9"));
    }

    @Test
    public void paidOrderLandsInLostOrderListsAndIsConsumedOnce() throws InterruptedException {
        BillingService.answer = 0;
        UsageRecord order = pay(1, 600, "note");
        // A paid order shows up in the pay list, the lost trade id list and the unshipped list.
        assertEquals(600, activity.GetPayList()[0]);
        assertTrue(activity.GetLostTradeIdList()[0].contains(order.getHeader()));
        assertTrue(activity.getUnshippedOrderList().contains(order.getHeader()));
        // This answer is posted from another thread, so the buffer is polled up to 100 times at 20
        // ms, idling the looper each time, for the header followed by "600".
        activity.getUnshippedOrderListInThread();
        String unshipped = order.getHeader() + "600";
        for (int i = 0; i < 100 && !unity.toString().contains(unshipped); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(unity.toString().contains(unshipped));
        // The first consume returns the order and the second returns "", so an order is handed out
        // only once.
        assertNotEquals("", activity.consumePayOrder(order.getHeader()));
        assertEquals("", activity.consumePayOrder(order.getHeader()));
        activity.ClearTradeIdList(order.getHeader());
        assertEquals(0, activity.GetLostTradeIdList().length);
    }

    @Test
    public void minorLimitRefusesAnOrderOverItAndCountsPaidOnes() {
        BillingService.answer = 0;
        SplashConfig.getInstance().extras.put("antiAddiction", "true");
        QuotaManager quota = SdkManager.getInstance().getQuotaManager();
        quota.level = 12;
        // With anti-addiction on at level 12, a 6000 order is refused with result 1 and a dialog,
        // while a 3000 order is paid and counted.
        assertEquals(1, pay(1, 6000, "big").getAlignMode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, pay(2, 3000, "small").getAlignMode());
        assertEquals(3000, quota.getUsedAmount());
        quota.usedAmount = 19000;
        // 19000 already used plus 2000 makes 21000, and the order is refused.
        assertEquals(1, pay(3, 2000, "month").getAlignMode());
    }

    @Test
    public void payFailedDialogOffersBothWaysAndClosingCancels() {
        pay(1, 600, "note");
        activity.showPayFailDialog();
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_popup_cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_popup_confirm).getVisibility());
        // Closing through the close button ends the order as 2 and dismisses the dialog.
        dialog.findViewById(R.id.pay_popup_close).performClick();
        assertEquals(2, SdkManager.getInstance().getLastOrder().getAlignMode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payTypeWithoutPluginEndsUnpaid() {
        BillingService.answer = 0;
        // Even with billing answering paid, type 99 has no plugin, so the order ends with -2.
        activity.orderPayWithType(1, 600, 99, "note");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, SdkManager.getInstance().getLastOrder().getAlignMode());
    }

    // The ID validator's answers are hidden strings, all "" (= valid), so a wrong ID cannot be told apart here (README)
    @Test
    public void realNameCheckRecordsTheState() {
        assertEquals(0, activity.authState());
        activity.certification("Zhang San", "11010519491231002X");
        // A successful certification moves the auth state from 0 to 1.
        assertEquals(1, activity.authState());
    }

    // A missing ID number fails the check rather than passing as valid
    @Test
    public void realNameCheckRefusesAMissingNumber() {
        assertFalse(activity.identityCardVerification(null));
    }

    @Test
    public void exitAsksBeforeItCloses() {
        activity.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog is only asked; the activity finishes only after the positive button is
        // clicked and the looper runs.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
