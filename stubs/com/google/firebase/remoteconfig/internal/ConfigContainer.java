// Stand-in for Firebase Remote Config's internal ConfigContainer (firebase-config): the activated
// config that Remote Config hands to its listeners. There is no fetched config here, so it holds
// nothing but the time it was fetched at (0 unless given).
package com.google.firebase.remoteconfig.internal;

public final class ConfigContainer {
    private final long fetchTime;

    public ConfigContainer() {
        this(0L);
    }

    public ConfigContainer(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    /** When the config was fetched, in milliseconds. */
    public long getFetchTime() {
        return fetchTime;
    }
}
