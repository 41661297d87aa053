// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a payload with a code (a).
package com.google.android.gms.internal.ads;

public class pc0 {
    public int a;
}
