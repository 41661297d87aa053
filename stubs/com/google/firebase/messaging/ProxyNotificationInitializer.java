// Stand-in for Firebase Cloud Messaging's ProxyNotificationInitializer (firebase-messaging): sets
// notification delegation up. There is no messaging service here, so it only completes the task.
package com.google.firebase.messaging;

import android.content.Context;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ProxyNotificationInitializer implements Runnable {
    private final TaskCompletionSource<Void> completion;

    public ProxyNotificationInitializer(Context context, boolean enabled, TaskCompletionSource<Void> completion) {
        this.completion = completion;
    }

    @Override
    public void run() {
        completion.trySetResult(null);
    }
}
