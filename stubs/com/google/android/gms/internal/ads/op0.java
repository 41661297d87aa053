// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a key (the ads SDK's shaded Tink Key).
package com.google.android.gms.internal.ads;

public class op0 {
}
