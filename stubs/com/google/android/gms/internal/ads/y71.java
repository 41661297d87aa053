// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds a chain of parts whose last step (d.c.a0) takes an error; it does nothing here.
package com.google.android.gms.internal.ads;

public class y71 {
    public final Part d = new Part();

    public static class Part {
        public final Listener c = new Listener();
    }

    public static class Listener {
        public void a0(Object error) {
        }
    }
}
