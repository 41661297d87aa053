// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// makes track candidates for a group.
package com.google.android.gms.internal.ads;

public interface pq2 {
    zt1 b(int rendererIndex, m30 group, int[] support);
}
