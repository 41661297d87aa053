// Stand-in for Google Mobile Ads' MediationInterscrollerAd (play-services-ads-lite): a mediated
// interscroller banner ad.
package com.google.android.gms.ads.mediation;

public interface MediationInterscrollerAd {
}
