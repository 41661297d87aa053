// Stand-in for an obfuscated AppMetrica class (analytics): activation with a config, which the app's
// merged runnables call. It keeps the last config and sends nothing.
package io.appmetrica.analytics.impl;

import android.content.Context;
import io.appmetrica.analytics.AppMetricaConfig;

public final class i1_2 {
    public AppMetricaConfig config;

    public void b(Context context, AppMetricaConfig config) {
        this.config = config;
    }
}
