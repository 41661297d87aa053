package com.melrivia.video.downloader.utils

import io.appmetrica.analytics.AppMetrica

/**
 * Analytics shorthands used by the notification code.
 */
object TopFunctions {
    /** Reports [event] with one parameter, [key] mapped to [value]. */
    fun reportEvent(key: String, value: String, event: String) {
        // The event name comes last in the parameters, after the key and the value.
        AppMetrica.reportEvent(event, mapOf<String, Any>(key to value))
    }
}
