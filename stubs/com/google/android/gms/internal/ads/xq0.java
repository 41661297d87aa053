// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds a message sink (b), which keeps the last message.
package com.google.android.gms.internal.ads;

public class xq0 {
    public final Sink b = new Sink();

    public static class Sink {
        public java.util.Map<String, String> last;

        public void b(java.util.Map<String, String> message) {
            last = message;
        }
    }
}
