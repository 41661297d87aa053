// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// told of an ad error; nothing happens here.
package com.google.android.gms.internal.ads;

public class fl0 {
    public void f(Object error) {
    }
}
