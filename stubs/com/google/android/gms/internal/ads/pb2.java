// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the proto schema holder (c).
package com.google.android.gms.internal.ads;

public class pb2 {
    public static final pb2 c = new pb2();
}
