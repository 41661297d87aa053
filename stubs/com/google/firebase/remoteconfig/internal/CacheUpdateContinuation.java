// Stand-in for Firebase Remote Config's step after a cache write (firebase-config's
// ConfigCacheClient.put): completes with the config that was written.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CacheUpdateContinuation implements SuccessContinuation<Void, ConfigContainer> {
    private final ConfigCacheClient cache;
    private final ConfigContainer container;

    public CacheUpdateContinuation(ConfigCacheClient cache, ConfigContainer container) {
        this.cache = cache;
        this.container = container;
    }

    @Override
    public Task<ConfigContainer> then(Void unused) {
        return Tasks.forResult(container);
    }
}
