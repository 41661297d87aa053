// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds a listener (f.c) told of results and failures; nothing happens here.
package com.google.android.gms.internal.ads;

public class ni1 {
    public final Part f = new Part();

    public static class Part {
        public final Listener c = new Listener();
    }

    public static class Listener {
        public void d0(ki1 value) {
        }

        public void S(ki1 value, Throwable error) {
        }
    }
}
