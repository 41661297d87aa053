// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (play-services-ads-lite).
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem reward);
}
