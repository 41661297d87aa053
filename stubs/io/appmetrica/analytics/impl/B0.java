// Stand-in for an obfuscated AppMetrica class (analytics): the plugin-error reporter that the app's
// merged runnables call. Nothing is sent here.
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.plugins.PluginErrorDetails;

public final class B0 {

    public static void a(B0 reporter, PluginErrorDetails details, String message) {
    }

    public static void a(B0 reporter, PluginErrorDetails details) {
    }
}
