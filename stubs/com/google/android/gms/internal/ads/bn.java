// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): sets a value on a built instance; it does nothing here.
package com.google.android.gms.internal.ads;

public class bn {
    public static void K(Object instance, vk value) {
    }
}
