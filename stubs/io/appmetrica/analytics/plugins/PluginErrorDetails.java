// Stand-in for AppMetrica's PluginErrorDetails (analytics): an error reported by a plugin.
package io.appmetrica.analytics.plugins;

/**
 * Empty, unlike AppMetrica's class, which carries the error's details.
 */
public final class PluginErrorDetails {
}
