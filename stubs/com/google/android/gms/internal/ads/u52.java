// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a parsed AES-EAX key proto: version (F()), parameters (I(), whose F() is the IV size) and key
// value (J(), whose r() is its size and a() its bytes).
package com.google.android.gms.internal.ads;

public class u52 {
    private final Params params = new Params();
    private final Value value = new Value();

    /**
     * Ignores both arguments and never throws, unlike a protobuf parse.
     */
    public static u52 H(y82 value, Object registry) throws ma2 {
        return new u52();
    }

    public int F() {
        return 0;
    }

    public Params I() {
        return params;
    }

    public Value J() {
        return value;
    }

    public static class Params {
        public int F() {
            return 16;
        }
    }

    public static class Value {
        public int r() {
            return 0;
        }

        public byte[] a() {
            return new byte[0];
        }
    }
}
