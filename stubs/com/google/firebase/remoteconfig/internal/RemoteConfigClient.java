// Stand-in for the state of Firebase Remote Config's activate() (firebase-config's
// FirebaseRemoteConfig): the fetched and activated config caches and the executor activation runs on.
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.Executor;

public final class RemoteConfigClient {
    public final ConfigCacheClient fetchedCache = new ConfigCacheClient();
    public final ConfigCacheClient activeCache = new ConfigCacheClient();
    public final Executor executor = Runnable::run;

    /** The cache of the activated configs (the same as activeCache). */
    public ConfigCacheClient getActivatedConfigsCache() {
        return activeCache;
    }
}
