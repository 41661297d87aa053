// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a KMS AEAD key: its parameters (g, whose a is the key URI) and prefix (h).
package com.google.android.gms.internal.ads;

public class e02 extends op0 {
    public final Params g;
    public final Prefix h = new Prefix();

    public e02(g02 parameters) {
        this.g = new Params(parameters.keyUri);
    }

    public static e02 a(g02 parameters, Integer idRequirement) throws java.security.GeneralSecurityException {
        return new e02(parameters);
    }

    public static class Params {
        public final String a;

        public Params(String a) {
            this.a = a;
        }
    }

    public static class Prefix {
        public byte[] b() {
            return new byte[0];
        }
    }
}
