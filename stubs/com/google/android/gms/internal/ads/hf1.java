// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a listener of failures.
package com.google.android.gms.internal.ads;

public interface hf1 {
    void i(Throwable error, String message, float value);

    void h(String message, Throwable error);
}
