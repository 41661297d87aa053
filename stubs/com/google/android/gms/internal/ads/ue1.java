// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): holds the current ad (k), a dispatcher (f) and a value (h).
package com.google.android.gms.internal.ads;

public class ue1 {
    public pg0 k;
    public final Dispatcher f = new Dispatcher();
    public Object h;

    public static class Dispatcher {
        public void g(qg0 event) {
        }
    }
}
