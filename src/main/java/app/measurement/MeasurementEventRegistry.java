/*
 * Registers an event listener with the service held by this registry, at most once per listener.
 * Under a lock on the service's e list, which holds pairs of listener and wrapper, the listener is
 * compared by equals. A duplicate logs a warning and returns. A new wrapper is added, then
 * registered directly through i_2 when that is set. If i_2 is null, or that call throws one of the
 * listed exceptions, the wrapper is handed to f inside a g2_2.
 */
package app.measurement;

import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import ba.EventListenerBase;

import com.google.android.gms.internal.measurement.g2_2;
import com.google.android.gms.internal.measurement.l1_2;

public final class MeasurementEventRegistry {
    public final l1_2 service;

    public MeasurementEventRegistry(l1_2 service) {
        this.service = service;
    }

    public final void addEventListener(OnEventListener listener) {
        l1_2 service = this.service;
        l1_2.b_2 listenerWrapper = null;
        // The check and the add happen under one lock, so two threads cannot both add the same
        // listener.
        synchronized (service.e) {
            int i = 0;
            while (true) {
                if (i >= service.e.size()) {
                    listenerWrapper = new l1_2.b_2(listener);
                    service.e.add(new Pair(listener, listenerWrapper));

                    break;
                } else if (listener.equals(((Pair) service.e.get(i)).first)) {
                    Log.w(service.a, "OnEventListener already registered.");
                    return;
                } else {
                    i++;
                }
            }
        }
        if (service.i_2 != null) {
            try {
                service.i_2.registerOnMeasurementEventListener(listenerWrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException unused) {
                Log.w(service.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        service.f(new g2_2(service, listenerWrapper));
    }

    public interface OnEventListener extends EventListenerBase {
    }

}
