// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a follow-up step after an engine load; it does nothing here.
package com.google.android.gms.internal.ads;

public class lw implements Runnable {
    public lw(long start, Object e, Object d, Object a, java.util.List<Long> latencies) {
    }

    public void run() {
    }
}
