// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a literal byte string (the ads SDK's shaded protobuf LiteralByteString).
package com.google.android.gms.internal.ads;

public class w82 extends y82 {
    public w82(byte[] bytes) {
        super(bytes);
    }
}
