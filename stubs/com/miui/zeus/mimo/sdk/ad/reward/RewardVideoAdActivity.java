// Stand-in for the ad SDK's reward-video page RewardVideoAdActivity (the ad SDK, not served): it plays the
// ad's record through the video player stand-in, answers the ad's listener (shown, video complete, reward,
// dismissed; failed when the record is gone) and closes.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import a.a.a.a.a.o.a_2;
import app.ad.sdk.internal.core.reward.video.RewardVideoAdRegistry;
import app.cache.AdInfoStore;
import text.codec.core.internal.decode.AltStringDecoder;

public class RewardVideoAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(AltStringDecoder.decode(new byte[] {}, 191), 0);
        final RewardVideoAd.RewardVideoInteractionListener listener = RewardVideoAdRegistry.getInstance().getListener(id);
        BaseAdInfo adInfo = AdInfoStore.adInfos.get(id);
        if (listener != null && adInfo == null) {
            listener.onAdFailed(MimoAdError.ERROR_2001.ERROR_MSG);
        } else if (listener != null) {
            a_2 player = new a_2(this);
            player.a(adInfo);
            player.setOnVideoAdListener(new a_2.ii1iiII_2() {
                public void onVideoStart() {
                    listener.onAdPresent();
                }

                public void onVideoPause() {
                }

                public void onVideoResume() {
                }

                public void onVideoEnd() {
                    listener.onVideoComplete();
                    listener.onReward();
                }

                public void b(boolean muted) {
                }

                public void a() {
                }

                public void e() {
                }

                public void d() {
                }

                public void b() {
                }

                public void a(int position, int duration) {
                }
            });
            setContentView(player);
            player.start();
            // In this stub, onAdDismissed is reported and finish() runs right after start() is
            // called, without waiting for the video to play. The SDK's reward page stays open
            // while its video plays.
            listener.onAdDismissed();
        }
        finish();
    }
}
