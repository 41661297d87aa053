/*
 * Declares a binder interface with one call that sends a Bundle to a remote process and returns
 * the Bundle it replies with. The proxy writes the interface token, a presence flag and the bundle
 * into a Parcel, then transacts synchronously with code 1. It rethrows any exception the remote
 * side reported, then reads the reply bundle.
 */
package app.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import l8.BinderProxy;
import l8.BinderStub;
import l8.ParcelFlags;

public interface BundleService extends IInterface {
    Bundle sendBundle(Bundle bundle) throws RemoteException;

    abstract class BundleServiceStub extends BinderStub implements BundleService {
        public static final int transactionId;

        static {
            transactionId = 0;
        }

        public static final class BundleServiceProxy extends BinderProxy implements BundleService {
            public BundleServiceProxy(IBinder remote) {
                super(remote);
            }

            @Override
            public final Bundle sendBundle(Bundle inputBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(this.descriptor);
                int flags = ParcelFlags.FLAGS;
                // marks a non-null bundle ahead of its contents
                data.writeInt(1);
                // Flags 0 writes the bundle as a plain value.
                inputBundle.writeToParcel(data, 0);
                Parcel reply = Parcel.obtain();

                try {
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // readException throws here if the remote side wrote an exception into the
                    // reply.
                    reply.readException();
                } catch (RuntimeException e) {
                    // On a runtime failure the reply is recycled here because the normal path
                    // below, which recycles it, is skipped; data is recycled in every case.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }

                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // The reply uses the same layout as the request: an int of 0 means a null bundle,
                // otherwise the bundle follows.
                Bundle outputBundle = reply.readInt() == 0 ? null : creator.createFromParcel(reply);
                reply.recycle();
                return outputBundle;
            }
        }

    }
}
