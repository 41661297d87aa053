// Stand-in for Firebase Remote Config's internal ConfigCacheClient (firebase-config): a config cache.
// There is no config here, so get() completes with null.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCacheClient {
    public Task<Object> get() {
        return Tasks.forResult(null);
    }
}
