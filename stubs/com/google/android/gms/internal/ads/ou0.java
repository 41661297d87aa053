// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a step the app's copied code runs; it does nothing here.
package com.google.android.gms.internal.ads;

public class ou0 {
    public void a() {
    }
}
