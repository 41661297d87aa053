// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a made client value.
package com.google.android.gms.internal.ads;

public class zv1 {
}
