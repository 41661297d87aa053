// Stand-in for Google Play services' app-set info callback (play-services-appset): the binder the
// service answers through, which completes the task. There is no service here, so nothing answers.
package com.google.android.gms.internal.appset;

import android.os.Binder;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class InfoCallback extends Binder {
    public final TaskCompletionSource<Object> source;

    public InfoCallback(TaskCompletionSource<Object> source) {
        this.source = source;
    }
}
