// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): flag keys (l5, c6, b, f2) and a flag (E2), off here.
package com.google.android.gms.internal.ads;

public class yn {
    public static final Object l5 = "l5";
    public static final Object c6 = "c6";
    public static final Object b = "b";
    public static final Object f2 = "f2";
    public static final Object i2 = "i2";
    public static final Object j2 = "j2";
    public static final Flag E2 = new Flag();

    public static final class Flag {
        public Object c() {
            return Boolean.FALSE;
        }
    }
}
