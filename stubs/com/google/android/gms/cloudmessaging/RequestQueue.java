// Stand-in for Google Play services cloud-messaging's internal connection queue
// (play-services-cloud-messaging): holds requests for the messaging service. There is no messaging
// service here, so queued requests are kept and never answered.
package com.google.android.gms.cloudmessaging;

import android.util.SparseArray;

public final class RequestQueue {
    public final SparseArray<MessengerRequest> pendingRequests = new SparseArray<>();

    public RequestQueue(Object client) {
    }

    /** Fails every queued request with the code and reason. */
    public void fail(int code, String reason) {
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(new Exception(reason));
        }
        pendingRequests.clear();
    }

    public boolean enqueue(MessengerRequest request) {
        pendingRequests.put(request.requestId, request);
        return true;
    }

    /** Unbinds once no request is pending; there is no binding here. */
    public void checkIdle() {
    }
}
