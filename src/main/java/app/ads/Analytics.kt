package app.ads

import io.appmetrica.analytics.AppMetrica

/**
 * Reports the app's events to AppMetrica: each call sends one event named [event] with the single
 * attribute key to value, the same shape the code sends directly elsewhere.
 */
object Analytics {

    @JvmStatic
    fun reportEvent(key: String, value: String, event: String) {
        AppMetrica.reportEvent(event, hashMapOf<String, Any?>(key to value))
    }

    @JvmStatic
    fun logEvent(key: String, value: String, event: String) = reportEvent(key, value, event)

    @JvmStatic
    fun trackEvent(key: String, value: String, event: String) = reportEvent(key, value, event)

    @JvmStatic
    fun sendEvent(key: String, value: String, event: String) = reportEvent(key, value, event)

    /** The event name comes first here. */
    @JvmStatic
    fun report(event: String, key: String, value: String) = reportEvent(key, value, event)

    /** Counts one interstitial in the detailed report, like the other "<X>_Shown" events. */
    @JvmStatic
    fun onInterShown() = reportEvent("Inter_Shown", "", "InterShownDetailed")

    /** A dialog with a native ad was closed: its placement stops consuming ads. */
    @JvmStatic
    fun logDismiss(placement: String) = Ads.releasePlacement(placement)
}

typealias EventReporter = Analytics

/** Reports key to value under [event] and returns the attributes paramKey to paramValue. */
fun eventParams(key: String, value: String, event: String, paramKey: String, paramValue: String): Map<String, Any?> {
    Analytics.reportEvent(key, value, event)
    return hashMapOf(paramKey to paramValue)
}
