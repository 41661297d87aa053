/*
 * Fetches download data for an Instagram post by sending its link to a remote download service and
 * decoding the JSON reply. parseReel builds the request, suspends until the shared client answers,
 * then hands the decoded InstagramResponse to onSuccess or a message to onError.
 */
package app.instagram

import android.util.Log
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.network.await
import okhttp3.FormBody
import okhttp3.Request

object InstagramParser {

    /**
     * One client is created once and reused by every parseReel call.
     */
    private val client = HttpClientProvider.create()

    suspend fun parseReel(
        url: String,
        onSuccess: suspend (InstagramResponse) -> Unit,
        onError: suspend (String) -> Unit
    ) {
        // Links without a share id get a fixed one appended
        val link = if (url.contains("igsh")) url else "$url&igsh=MzRlODBiNWFlZA=="
        // The download endpoint is called as a POST with an empty form body
        val body = FormBody.Builder().build()
        // The base URL can be overridden by a system property, and "/p/" or "/tv/" paths become
        // "/reel/", so ".../p/abc" is sent as ".../reel/abc".
        val request = Request.Builder()
            .url(
                System.getProperty("instagram.api.url", "https://Video-Downloader.proxy-production.allthingsdev.co/instagram/download?url=")
                        + link.replace("/p/", "/reel/").replace("/tv/", "/reel/")
            )
            .header("x-apihub-key", "YOUR_APIHUB_KEY")
            .header("x-apihub-host", "Video-Downloader.allthingsdev.co")
            .header("x-apihub-endpoint", "6bd5f6f8-78ac-4ab5-8c1c-f41614768299")
            .method("POST", body)
            .build()
        try {
            val response = client.newCall(request).await()
            // use closes the response on both branches once the body has been read.
            response.use { result ->
                if (result.isSuccessful) {
                    val json = result.body?.string() ?: throw IllegalStateException("Empty response body")
                    val parsed = Json.decodeFromString<InstagramResponse>(json)
                    onSuccess.invoke(parsed)
                } else {
                    // The error body is read only for logging; onError receives just the status
                    // message.
                    Log.e("InstagramParser", result.body?.string().toString())
                    Log.e("InstagramParser", result.message)
                    Log.e("InstagramParser", result.code.toString())
                    onError.invoke(result.message)
                }
            }
        } catch (e: Exception) {
            // Network, decoding and even exceptions thrown inside onSuccess all end here with the
            // same generic text.
            onError.invoke("Error")
        }
    }

}
