// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an event logger: whether init is reported (d), the events (b), the base event (e())
// and its sink (f), which keeps nothing here.
package com.google.android.gms.internal.ads;

public class kv0 {
    public boolean d;
    public final java.util.ArrayList<java.util.Map<String, String>> b = new java.util.ArrayList<>();
    public final Sink f = new Sink();

    public java.util.HashMap<String, String> e() {
        return new java.util.HashMap<>();
    }

    public static class Sink {
        public void a(java.util.Map<String, String> event, boolean flush) {
        }
    }
}
