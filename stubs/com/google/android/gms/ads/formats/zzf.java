// Stand-in for an obfuscated Google Mobile Ads class (play-services-ads-lite, ads.formats): an opaque
// value the app's copied code holds.
package com.google.android.gms.ads.formats;

public class zzf {
}
