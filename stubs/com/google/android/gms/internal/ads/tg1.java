// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a response whose part b holds a timing record (c).
package com.google.android.gms.internal.ads;

public class tg1 {
    public final Part b = new Part();

    public static final class Part {
        public Object c;
    }
}
