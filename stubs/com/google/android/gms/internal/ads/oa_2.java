// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a holder of a blocking queue (b) of ad values.
package com.google.android.gms.internal.ads;

public class oa_2 {
    public final java.util.concurrent.BlockingQueue<ab_2> b = new java.util.concurrent.LinkedBlockingQueue<>();
}
