// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an opaque value the app's copied code holds.
package com.google.android.gms.internal.ads;

public class mw {
}
