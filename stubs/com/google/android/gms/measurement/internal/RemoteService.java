// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// the connected measurement service.
package com.google.android.gms.measurement.internal;

public interface RemoteService {
}
