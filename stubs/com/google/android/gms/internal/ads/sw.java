// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): holds a step (d) the app's copied code runs.
package com.google.android.gms.internal.ads;

public class sw {
    public final Step d = new Step();

    public static final class Step {
        public void j() {
        }
    }
}
