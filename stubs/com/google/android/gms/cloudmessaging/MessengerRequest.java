// Stand-in for Google Play services cloud-messaging's internal request (play-services-cloud-messaging):
// a request sent to the messaging service, with its id, message code and data, and the task its
// answer completes.
package com.google.android.gms.cloudmessaging;

import android.os.Bundle;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class MessengerRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final TaskCompletionSource<Object> taskSource = new TaskCompletionSource<>();

    protected MessengerRequest(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    public abstract void handleResponse(Bundle data);

    public abstract boolean isOneWay();

    public final void complete(Object result) {
        taskSource.setResult(result);
    }

    public final void fail(Exception error) {
        taskSource.setException(error);
    }
}
