// Stand-in for Firebase Remote Config's cache write step (firebase-config's ConfigCacheClient.put):
// writes a config to the cache's file. There is no config file here, so nothing is written.
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.Callable;

public final class CacheWriteCallable implements Callable<Void> {
    private final ConfigCacheClient cache;
    private final ConfigContainer container;

    public CacheWriteCallable(ConfigCacheClient cache, ConfigContainer container) {
        this.cache = cache;
        this.container = container;
    }

    @Override
    public Void call() {
        return null;
    }
}
