// Stand-in for Firebase Performance's OkHttp wrapper (com.google.firebase:firebase-perf): notes
// each request's URL for a test to read back and runs the call unchanged.
package com.google.firebase.perf.network

import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Only the URL is kept; Firebase also records a network metric for each call.
 */
object FirebasePerfOkHttpClient {
    /** URLs of the calls the app ran through here, oldest first. */
    @JvmField
    val requestUrls: MutableList<String> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun execute(call: Call): Response {
        requestUrls.add(call.request().url.toString())
        return call.execute()
    }

    @JvmStatic
    fun enqueue(call: Call, callback: Callback) {
        requestUrls.add(call.request().url.toString())
        call.enqueue(callback)
    }
}
