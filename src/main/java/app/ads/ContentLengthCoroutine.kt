/*
 * Returns a URL's Content-Length by sending a GET through the shared OkHttp client with Firebase
 * tracing.
 */
package app.ads

import app.instagram.HttpClientProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Request

internal class ContentLengthCoroutine(private val url :String) {
    suspend fun run() :Long  {
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .build()

        // use closes the response; no body yields 0, and an unknown length yields OkHttp's -1.
        return FirebasePerfOkHttpClient.execute(HttpClientProvider.getClient().newCall(request)).use { it.body?.contentLength() }
            ?: 0L
    }
}
