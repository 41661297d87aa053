// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a service connection: its logger (c), the connected interface (j), its death recipient (h)
// and whether it is bound (f).
package com.google.android.gms.internal.ads;

public class zp1 {
    public final Logger c = new Logger();
    public android.os.IInterface j;
    public android.os.IBinder.DeathRecipient h;
    public boolean f;

    public static class Logger {
        public void c(String event) {
        }
    }
}
