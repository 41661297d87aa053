// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a queued item; v0 says whether a failure drains the whole queue.
package com.google.android.gms.internal.ads;

public class mg1 {
    public boolean v0;
}
