// Stand-in for Firebase Remote Config's internal ConfigCacheClient (firebase-config): a config cache.
// There is no config here, so get() completes with null. Its tasks run on the calling thread.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Executor;

public final class ConfigCacheClient {
    /** The executor the cache's reads and writes run on. */
    public final Executor executor = Runnable::run;

    public Task<Object> get() {
        return Tasks.forResult(null);
    }
}
