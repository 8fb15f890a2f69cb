// Stand-in for the MiMo ad SDK's reward-video page RewardVideoAdActivity (Xiaomi's ad SDK, not served): it plays nothing
// and closes.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

public class RewardVideoAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
