// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a listener of load events; it has three steps.
package com.google.android.gms.internal.ads;

public interface e0_2 {
    void e();

    void d();

    void k();
}
