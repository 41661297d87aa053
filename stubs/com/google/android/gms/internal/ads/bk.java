// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a step given a builder.
package com.google.android.gms.internal.ads;

public interface bk {
    void g(an builder);
}
