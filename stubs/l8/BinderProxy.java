// Stand-in for the binder-proxy base of Google Play services' AIDL interfaces (obfuscated package l8,
// as the app's copied code names it): the remote binder and its interface descriptor.
package l8;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote) {
        this(remote, "");
    }

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
