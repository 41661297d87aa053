// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a queued ad value.
package com.google.android.gms.internal.ads;

public class ab_2 {
}
