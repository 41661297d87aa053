// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the measurement manager proxy over a binder.
package com.google.android.gms.internal.ads;

public class xb0 implements zb0 {
    private final android.os.IBinder remote;

    public xb0(android.os.IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }
}
