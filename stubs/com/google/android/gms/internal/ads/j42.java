// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an inner client value.
package com.google.android.gms.internal.ads;

public class j42 extends zv1 {
}
