// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an AES-CTR-HMAC key: AES key (h.b), parameters (g), HMAC key (i.b) and prefix (j.b()).
package com.google.android.gms.internal.ads;

public class vy1 extends op0 {
    public final Part h = new Part();
    public final bz1 g = new bz1();
    public final Part i = new Part();
    public final Prefix j = new Prefix();

    public static class Part {
        public Object b;
    }

    public static class Prefix {
        public byte[] b() {
            return new byte[0];
        }
    }
}
