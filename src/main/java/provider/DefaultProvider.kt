package provider

/**
 * The provider App.onCreate puts in Registry.provider.
 */
class DefaultProvider
