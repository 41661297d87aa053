// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an ad loader: whether ads are available (l), its listener (g) and its value (e).
package com.google.android.gms.internal.ads;

public class ik1 {
    public final java.util.concurrent.atomic.AtomicBoolean l = new java.util.concurrent.atomic.AtomicBoolean();
    public final Listener g = new Listener();
    public Object e;

    public static class Listener {
        public void zze(Object value) throws android.os.RemoteException {
        }
    }
}
