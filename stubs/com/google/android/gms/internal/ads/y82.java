// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a byte string (the ads SDK's shaded protobuf ByteString).
package com.google.android.gms.internal.ads;

public class y82 {
    public final byte[] bytes;

    public y82(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * A range past the end is zero-padded here; protobuf's copyFrom throws.
     */
    public static w82 F(byte[] bytes, int offset, int length) {
        return new w82(java.util.Arrays.copyOfRange(bytes, offset, offset + length));
    }
}
