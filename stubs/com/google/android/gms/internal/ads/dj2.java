// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a receiver of a code, which it keeps.
package com.google.android.gms.internal.ads;

public class dj2 {
    public int code;

    public Object payload;

    public void o(int code) {
        this.code = code;
    }

    public void m(Object payload) {
        this.payload = payload;
    }
}
