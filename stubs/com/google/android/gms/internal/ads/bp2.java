// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a renderer: whether it is released (K) and the listener it is handed to (o).
package com.google.android.gms.internal.ads;

public class bp2 {
    public boolean K;
    public final Listener o = new Listener();

    public static class Listener {
        public void e(bp2 renderer) {
        }
    }
}
