// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an ad video surface view, told of surface events (c); nothing happens here.
package com.google.android.gms.internal.ads;

public class v70 {
    public static int s = 0;

    public void c(String event, String[] params) {
    }
}
