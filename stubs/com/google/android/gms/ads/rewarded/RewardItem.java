// Stand-in for Google Mobile Ads' RewardItem (play-services-ads-lite): a reward's amount and type.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
