// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an immutable list (the ads SDK's shaded Guava ImmutableList).
package com.google.android.gms.internal.ads;

public class zt1 {
    public final java.util.List<Object> items;

    public zt1(java.util.List<Object> items) {
        this.items = items;
    }
}
