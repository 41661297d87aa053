// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a loader with a value (c) and a flag set once it is done (h).
package com.google.android.gms.internal.ads;

public class pj0 {
    public Object c;
    public boolean h;
}
