package registry

import provider.DefaultProvider

/**
 * Holds the provider that App.onCreate installs first.
 */
object Registry {
    /**
     * Volatile, so the provider App.onCreate sets is seen on other threads; it is null before
     * that.
     */
    @Volatile
    var provider: DefaultProvider? = null
}
