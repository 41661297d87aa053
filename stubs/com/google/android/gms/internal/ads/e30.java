// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the remote side of a file request; nothing happens here.
package com.google.android.gms.internal.ads;

public class e30 {
    public void d1(android.os.ParcelFileDescriptor descriptor, zzbvx request) throws android.os.RemoteException {
    }

    public void u(android.os.ParcelFileDescriptor descriptor) throws android.os.RemoteException {
    }

    public void p(Object error) throws android.os.RemoteException {
    }
}
