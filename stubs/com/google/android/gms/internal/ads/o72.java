// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an output-prefix type (the ads SDK's shaded Tink OutputPrefixType).
package com.google.android.gms.internal.ads;

public class o72 {
}
