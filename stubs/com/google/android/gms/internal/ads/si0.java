// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a holder of pending futures (a).
package com.google.android.gms.internal.ads;

public class si0 {
    public java.util.List<Object> a;
}
