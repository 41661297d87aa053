// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an opaque client value.
package com.google.android.gms.ads.internal.client;

public class zzu {
}
