// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a timing holder (e) and the error-message pattern (h).
package com.google.android.gms.internal.ads;

public class zx0 {
    public static final java.util.regex.Pattern h = java.util.regex.Pattern.compile("(\\d+)");
    public final Timing e = new Timing();

    public static final class Timing {
        public final Object h = new Object();
        public long c;
        public int code;

        public void f(int code) {
            this.code = code;
        }
    }
}
