// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a proto parse failure (the ads SDK's shaded InvalidProtocolBufferException).
package com.google.android.gms.internal.ads;

/**
 * This extends Exception, not IOException as protobuf's InvalidProtocolBufferException does.
 */
public class ma2 extends Exception {
    public ma2(String message) {
        super(message);
    }
}
