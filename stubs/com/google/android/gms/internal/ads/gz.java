// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the remote side of a mediation load, told of failure or success; nothing happens here.
package com.google.android.gms.internal.ads;

public class gz {
    public void zzf(Object error) throws android.os.RemoteException {
    }

    public void zze(String message) throws android.os.RemoteException {
    }

    public void s1(vy ad) throws android.os.RemoteException {
    }
}
