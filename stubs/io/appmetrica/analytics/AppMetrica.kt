// Stand-in for AppMetrica (io.appmetrica.analytics:analytics): keeps what the app reports, for a
// test to read back, and sends nothing.
package io.appmetrica.analytics

import android.app.Application
import android.content.Context
import java.util.Collections

object AppMetrica {
    /** Reported events, oldest first: name and attributes. */
    @JvmField
    val reportedEvents: MutableList<Pair<String, Map<String, Any?>?>> =
        Collections.synchronizedList(ArrayList())

    /** Reported ad revenues, oldest first: the arguments of each call. */
    @JvmField
    val adRevenues: MutableList<List<Any?>> = Collections.synchronizedList(ArrayList())

    /** The config the app activated with, or null. */
    @Volatile
    @JvmStatic
    var config: AppMetricaConfig? = null
        private set

    /** The application whose activities the app asked to track, or null. */
    @Volatile
    @JvmStatic
    var trackedApplication: Application? = null
        private set

    /** How many times the app asked to send the events buffer. */
    @Volatile
    @JvmStatic
    var bufferSends = 0
        private set

    @JvmStatic
    fun activate(context: Context, config: AppMetricaConfig) {
        this.config = config
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        trackedApplication = application
    }

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any?>?) {
        reportedEvents.add(eventName to attributes)
    }

    @JvmStatic
    fun reportExternalAdRevenue(vararg data: Any?) {
        adRevenues.add(data.toList())
    }

    @JvmStatic
    @Synchronized
    fun sendEventsBuffer() {
        bufferSends++
    }
}
