// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a builder whose instance is b; k() stands for its copy-on-write step.
package com.google.android.gms.internal.ads;

public class an {
    public Object b;

    public void k() {
    }

    public void l(wl value) {
    }
}
