// Stand-in for the ad SDK's reward-video page RewardVideoAdActivityNew (the ad SDK, not served): the same
// page as the RewardVideoAdActivity stand-in.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
