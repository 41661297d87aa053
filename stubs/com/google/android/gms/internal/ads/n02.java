// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a client value made from a context and an inner value.
package com.google.android.gms.internal.ads;

public class n02 extends zv1 {
    public final android.content.Context context;
    public final j42 inner;

    public n02(android.content.Context context, j42 inner) {
        this.context = context;
        this.inner = inner;
    }
}
