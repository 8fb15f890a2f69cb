// Stand-in for the outside billing service behind pay plugins 10 and 11 (no SDK here). It answers every payment as
// unpaid (code 1); a test may set {@link #answer} to 0 (paid).
package com.pay.billing;

import android.app.Activity;

public class BillingService {
    public interface Callback {
        void onResult(int code);
    }

    public static int answer = 1;

    public static void pay(Activity activity, String orderId, int price, String itemName, Callback callback) {
        callback.onResult(answer);
    }
}
