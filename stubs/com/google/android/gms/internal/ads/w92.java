// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a key proto builder: k() stands for its copy-on-write step, b for the instance and i() for
// build().
package com.google.android.gms.internal.ads;

public class w92 {
    public final f62 b = new f62();

    public void k() {
    }

    public Object i() {
        return b;
    }
}
