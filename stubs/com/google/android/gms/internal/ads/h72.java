// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a parsed KMS AEAD key proto: its version (F()) and parameters (I(), whose I() is the key URI).
package com.google.android.gms.internal.ads;

public class h72 {
    private final Params params = new Params();

    /**
     * The bytes are never parsed and ma2 is never thrown here, unlike a proto parse.
     */
    public static h72 H(y82 value, Object registry) throws ma2 {
        return new h72();
    }

    public int F() {
        return 0;
    }

    public Params I() {
        return params;
    }

    public static class Params {
        public String I() {
            return "";
        }
    }
}
