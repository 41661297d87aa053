// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a PRF MAC of a MAC and tag size.
package com.google.android.gms.internal.ads;

public class h82 {
    public h82(g82 mac, int tagSize) {
    }
}
