// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the proto extension registries (b, c).
package com.google.android.gms.internal.ads;

public class m92 {
    public static final m92 b = new m92();
    public static final m92 c = new m92();
}
