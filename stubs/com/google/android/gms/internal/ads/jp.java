// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a flag (c), which is off here.
package com.google.android.gms.internal.ads;

public class jp {
    public static final Flag c = new Flag();

    public static final class Flag {
        public Object c() {
            return Boolean.FALSE;
        }
    }
}
