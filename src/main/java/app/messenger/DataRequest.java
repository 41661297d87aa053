/*
 * Two-way messenger request whose task completes with the reply's nested "data" bundle, or with
 * Bundle.EMPTY when there is none, so this path never completes with null.
 */
package app.messenger;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.MessengerRequest;

public final class DataRequest extends MessengerRequest {
    @Override
    public final void handleResponse(Bundle data) {
        Bundle bundle = data.getBundle("data");
        complete(bundle == null ? Bundle.EMPTY : bundle);
    }

    @Override
    public final boolean isOneWay() {
        return false;
    }

    public DataRequest(int id, int what, Bundle bundle) {
        super(id, what, bundle);
    }
}
