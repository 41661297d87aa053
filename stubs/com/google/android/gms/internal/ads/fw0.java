// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an ad service: its event logger (l), its init callback (o) and whether it is ready (b).
package com.google.android.gms.internal.ads;

public class fw0 {
    public final kv0 l = new kv0();
    public final Callback o = new Callback();
    public boolean b;

    public static class Callback {
        public void zze() {
        }
    }
}
