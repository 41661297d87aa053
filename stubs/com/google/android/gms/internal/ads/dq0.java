// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a pending request that can be dropped (v()).
package com.google.android.gms.internal.ads;

public class dq0 {
    public void v() {
    }
}
