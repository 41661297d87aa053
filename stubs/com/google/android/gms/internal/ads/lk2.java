// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an event dispatcher (the ads SDK's shaded ExoPlayer dispatcher): its handler (a) and the
// listener told of formats (b), which does nothing here.
package com.google.android.gms.internal.ads;

public class lk2 {
    public android.os.Handler a;
    public final Listener b = new Listener();

    public static class Listener {
        public void d(x4_2 format) {
        }
    }
}
