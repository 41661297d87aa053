// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a request on a service connection (a).
package com.google.android.gms.internal.ads;

public class yp1 {
    public zp1 a;
}
