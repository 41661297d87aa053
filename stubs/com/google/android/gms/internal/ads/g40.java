// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a reward item's remote side; there is no reward here, so it answers 0 and null.
package com.google.android.gms.internal.ads;

public class g40 {
    public int zze() throws android.os.RemoteException {
        return 0;
    }

    public String zzf() throws android.os.RemoteException {
        return null;
    }
}
