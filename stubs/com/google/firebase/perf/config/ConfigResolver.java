// Stand-in for Firebase Performance's internal ConfigResolver (firebase-perf): its remote config, its
// device cache and the cached log-source name (read from the device cache).
package com.google.firebase.perf.config;

import com.google.firebase.perf.util.Optional;

public final class ConfigResolver {
    private static final ConfigResolver INSTANCE = new ConfigResolver();

    public final RemoteConfigManager remoteConfig = new RemoteConfigManager();
    public final DeviceCacheManager deviceCache = new DeviceCacheManager();

    public static ConfigResolver getInstance() {
        return INSTANCE;
    }

    public Optional<String> getCachedString(ConfigurationConstants.LogSourceName flag) {
        return new Optional<>(deviceCache.values.get("com.google.firebase.perf.LogSourceName"));
    }
}
