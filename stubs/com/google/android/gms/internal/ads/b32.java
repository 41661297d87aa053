// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a key serializer (the ads SDK's shaded Tink serialization).
package com.google.android.gms.internal.ads;

public class b32 {
}
