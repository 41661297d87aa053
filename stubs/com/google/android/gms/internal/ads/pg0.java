// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a loaded ad (its listener j), with start (a) and release (b) steps that do nothing here.
package com.google.android.gms.internal.ads;

public class pg0 {
    public Listener j;

    public void a() {
    }

    public void b() {
    }

    public static class Listener {
        public void N(ue1 owner) {
        }
    }
}
