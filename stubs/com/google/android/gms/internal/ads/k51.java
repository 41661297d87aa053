// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a finished queue item.
package com.google.android.gms.internal.ads;

public class k51 {
}
