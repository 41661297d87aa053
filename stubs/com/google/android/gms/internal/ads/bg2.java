// Stand-in for an obfuscated Google Play services class (named as the app's copied code imports it,
// internal.ads.bg2; in cloud messaging, the failed-request exception): an exception with a message.
package com.google.android.gms.internal.ads;

public class bg2 extends Exception {
    public bg2(String message, Throwable cause) {
        super(message, cause);
    }
}
