package app.ads

/**
 * The name that the downloads screens give [Utils], the app's file, bitmap and share helpers.
 */
typealias FileUtils = Utils
