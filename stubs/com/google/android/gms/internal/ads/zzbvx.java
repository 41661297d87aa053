// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a request whose extras are m.
package com.google.android.gms.internal.ads;

public class zzbvx {
    public android.os.Bundle m;
}
