// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): the source a
// formats cache is made from.
package com.google.android.gms.internal.ads;

public class rr {
}
