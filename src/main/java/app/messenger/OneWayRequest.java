/*
 * Messenger request that expects only an acknowledgement: a reply whose boolean "ack" is true
 * completes the task with null, and any other reply, including one with no "ack" key, fails it.
 */
package app.messenger;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.MessengerRequest;
import com.google.android.gms.internal.ads.bg2;

public final class OneWayRequest extends MessengerRequest {
    @Override
    public final void handleResponse(Bundle data) {
        if (data.getBoolean("ack", false)) {
            complete(null);
        } else {
            fail(new bg2("Invalid response to one way request", null));
        }
    }

    @Override
    public final boolean isOneWay() {
        return true;
    }

    public OneWayRequest(int id, int what, Bundle bundle) {
        super(id, what, bundle);
    }
}
