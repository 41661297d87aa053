// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a timing record with a code (f) and a timestamp (g).
package com.google.android.gms.internal.ads;

public class og1 {
    public int f;
    public long g;
}
