// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds a listener (c) given a value; nothing happens here.
package com.google.android.gms.internal.ads;

public class s61 {
    public final Listener c = new Listener();

    public static class Listener {
        public void L(mo value) {
        }
    }
}
