// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a signal collector told of a failure (y); it keeps the last message.
package com.google.android.gms.internal.ads;

public class e71 {
    public String lastFailure;

    public void y(int code, String message) {
        lastFailure = message;
    }
}
