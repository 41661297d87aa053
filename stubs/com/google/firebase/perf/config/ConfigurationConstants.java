// Stand-in for Firebase Performance's internal ConfigurationConstants (firebase-perf): only the
// log-source flag, its lazily made instance and the known source names (none here).
package com.google.firebase.perf.config;

import java.util.Collections;
import java.util.Map;

public final class ConfigurationConstants {
    private ConfigurationConstants() {}

    public static final class LogSourceName {
        public static LogSourceName instance;
        public static final Map<Long, String> sourceNames = Collections.emptyMap();
    }
}
