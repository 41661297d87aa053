// Stand-in for Google Play services' app-set service proxy (play-services-appset): its interface
// descriptor and the remote binder.
package com.google.android.gms.internal.appset;

import android.os.IBinder;

public final class AppSetService {
    public final String descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    public final IBinder remote;

    public AppSetService(IBinder remote) {
        this.remote = remote;
    }
}
