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
                Parcel parcel1 = Parcel.obtain();
                // The interface token goes first so the receiving side can check the descriptor.
                parcel1.writeInterfaceToken(this.descriptor);
                int flags = ParcelFlags.FLAGS;
                // marks a non-null bundle ahead of its contents
                parcel1.writeInt(1);
                inputBundle.writeToParcel(parcel1, 0);
                Parcel parcel2 = Parcel.obtain();

                try {
                    // Transaction code 1 with flags 0 is a blocking call that waits for the reply.
                    this.remote.transact(1, parcel1, parcel2, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    parcel2.readException();
                } catch (RuntimeException e) {
                    // The reply is recycled only on failure; on success it is still needed for
                    // reading below.
                    parcel2.recycle();
                    throw e;
                } finally {
                    parcel1.recycle();
                }

                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // A leading 0 marks a null reply Bundle.
                Bundle outputBundle1 = parcel2.readInt() == 0 ? null : creator.createFromParcel(parcel2);
                parcel2.recycle();
                return outputBundle1;
            }
        }

    }
}
