// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a marker type the app's copied code implements.
package com.google.android.gms.internal.ads;

public interface u71 {
}
