// Stand-in for an obfuscated Google measurement SDK class (play-services-measurement-sdk-api, most
// likely its zzdf client): the registered event listeners (e), the log tag (a), the connected service
// (i_2, null here as there is no measurement service) and the step that runs work on its thread (f),
// which runs it at once here.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class l1_2 {
    public final List<Object> e = new ArrayList<>();
    public final String a = "FA";
    public Service i_2;

    public void f(Runnable work) {
        work.run();
    }

    public interface Service {
        void registerOnMeasurementEventListener(b_2 listener) throws RemoteException;
    }

    /** Wraps an event listener for the service. */
    public static class b_2 {
        public final Object listener;

        public b_2(Object listener) {
            this.listener = listener;
        }
    }
}
