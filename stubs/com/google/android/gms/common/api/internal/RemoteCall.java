// Stand-in for Google Play services' RemoteCall (play-services-base): a call made on a connected
// client, completing a task.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    void requestService(Object client, Object completion) throws android.os.RemoteException;
}
