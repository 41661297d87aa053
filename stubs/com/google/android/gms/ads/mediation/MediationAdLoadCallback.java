// Stand-in for Google Mobile Ads' MediationAdLoadCallback (play-services-ads-lite): told of a mediated
// ad load's success or failure.
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);

    void onFailure(com.google.android.gms.ads.AdError error);

    void onFailure(String error);
}
