// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an ad controller: its remote teardown (b2), its pending request (c), its parts (a, b)
// and whether it is torn down (d).
package com.google.android.gms.internal.ads;

public class ps0 {
    public dq0 c;
    public Object a;
    public Object b;
    public boolean d;

    public void b2() throws android.os.RemoteException {
    }
}
