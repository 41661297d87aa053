// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a list builder (the ads SDK's shaded ImmutableList.Builder).
package com.google.android.gms.internal.ads;

public class rs1 {
    private final java.util.List<Object> items = new java.util.ArrayList<>();

    /**
     * Null is added here; Guava's ImmutableList.Builder throws on it.
     */
    public void x(Object item) {
        items.add(item);
    }

    public zt1 B() {
        return new zt1(new java.util.ArrayList<>(items));
    }
}
