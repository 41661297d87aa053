// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a value read before forwarding an event.
package com.google.android.gms.internal.ads;

public class q71 {
    public static int a = 0;
}
