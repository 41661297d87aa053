// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a formats
// cache made from its source.
package com.google.android.gms.internal.ads;

public class sr {
    public final rr source;

    public sr(rr source) {
        this.source = source;
    }
}
