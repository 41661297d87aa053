// Stand-in for the Google Mobile Ads SDK (ResponseInfo): names the stand-in as the adapter
// that served the ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    public ResponseInfo() {}

    public String getMediationAdapterClassName() {
        return AdsStandIn.class.getName();
    }
}
