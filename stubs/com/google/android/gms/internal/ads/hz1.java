// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// AES-EAX parameters.
package com.google.android.gms.internal.ads;

public class hz1 {
    public int keySizeBytes;
    public int ivSizeBytes;
    public Object variant;
}
