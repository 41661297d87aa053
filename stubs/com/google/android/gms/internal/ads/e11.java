// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an event value.
package com.google.android.gms.internal.ads;

public class e11 {
}
