// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an ad listener wrapper whose listener (b) is told of an error; nothing happens here.
package com.google.android.gms.internal.ads;

public class c0_2 {
    public final Listener b = new Listener();

    public static class Listener {
        public void H(Exception error) {
        }
    }
}
