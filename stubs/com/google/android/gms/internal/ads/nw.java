// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a JavaScript-engine load: its start time (c), the latencies measured (b) and its parts (a, d, e).
package com.google.android.gms.internal.ads;

public class nw {
    public long c;
    public final java.util.List<Long> b = new java.util.ArrayList<>();
    public Object a;
    public Object d;
    public Object e;
}
