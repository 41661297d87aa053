// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a step run for a target by kind; it does nothing here.
package com.google.android.gms.internal.ads;

public class yf_2 implements Runnable {
    public yf_2(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
