// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): told of an
// event at a time.
package com.google.android.gms.internal.ads;

public interface tb0 {
    void b(long time, e11 event);
}
