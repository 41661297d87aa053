package app.main

import java.net.URI

/**
 * Tells whether a request goes to one of the listed ad or tracking hosts (the host itself or any
 * of its subdomains).
 */
object AdBlocker {

    private val AD_HOSTS = setOf(
        "doubleclick.net",
        "googlesyndication.com",
        "googleadservices.com",
        "google-analytics.com",
        "adservice.google.com",
        "adnxs.com",
        "adsrvr.org",
        "amazon-adsystem.com",
        "taboola.com",
        "outbrain.com",
        "criteo.com",
        "criteo.net",
        "popads.net",
        "popcash.net",
        "propellerads.com",
        "exoclick.com",
        "juicyads.com",
        "trafficjunky.net",
        "adsterra.com",
        "mgid.com",
    )

    fun isBlocked(url: String?): Boolean {
        val host = hostOf(url) ?: return false
        // The leading dot matters: "ads.doubleclick.net" is blocked, "notdoubleclick.net" is not.
        return AD_HOSTS.any { host == it || host.endsWith(".$it") }
    }

    internal fun hostOf(url: String?): String? {
        if (url.isNullOrBlank()) return null
        return try {
            URI(url.trim()).host?.lowercase()?.removePrefix("www.")
        } catch (e: Exception) {
            // A URL that does not parse counts as not blocked.
            null
        }
    }
}
