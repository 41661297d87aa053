// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a runnable that shows an ad; it does nothing here.
package com.google.android.gms.internal.ads;

public class dr0 implements Runnable {
    public dr0(qa0 ad, int kind) {
    }

    public void run() {
    }
}
