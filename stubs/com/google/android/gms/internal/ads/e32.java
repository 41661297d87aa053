// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a primitive constructor (the ads SDK's shaded Tink).
package com.google.android.gms.internal.ads;

public class e32 {
}
