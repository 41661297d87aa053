// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds a renderer (a) whose event dispatcher is k1.
package com.google.android.gms.internal.ads;

public class ql2 {
    public final Renderer a = new Renderer();

    public static class Renderer {
        public lk2 k1 = new lk2();
    }
}
