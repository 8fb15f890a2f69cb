// Stand-in for the ad SDK's reward-video page RewardVideoAdActivity (the ad SDK, not served): it plays nothing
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
