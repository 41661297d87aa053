// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): the per-thread secure random.
package com.google.android.gms.internal.ads;

public class p32 {
    public static final ThreadLocal<java.security.SecureRandom> a = ThreadLocal.withInitial(java.security.SecureRandom::new);
}
