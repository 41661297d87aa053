// Stand-in for Firebase Performance's URLConnection wrapper (com.google.firebase:firebase-perf):
// notes each connection's URL for a test to read back and hands the connection back unchanged.
package com.google.firebase.perf.network

import java.net.URLConnection
import java.util.Collections

object FirebasePerfUrlConnection {
    /** URLs of the connections the app passed here, oldest first. */
    @JvmField
    val connectionUrls: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Firebase returns a wrapper for HTTP(S) connections; this returns the argument itself.
     */
    @JvmStatic
    fun instrument(connection: Any): Any {
        if (connection is URLConnection) connectionUrls.add(connection.url.toString())
        return connection
    }
}
