// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds a chain of parts whose last step (a.d.a()) does nothing here.
package com.google.android.gms.internal.ads;

public class tf0 {
    public final Part a = new Part();

    public static class Part {
        public final Step d = new Step();
    }

    public static class Step {
        public void a() {
        }
    }
}
