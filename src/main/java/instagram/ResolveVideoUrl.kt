package instagram

import app.instagram.HttpClientProvider
import app.network.await
import okhttp3.Request
import org.jsoup.Jsoup

/**
 * Reads a video page and gives the address of its video: the og:video meta tag, else the first
 * <video> (or its <source>) with a source; relative addresses are resolved against the page. Null
 * when the page can't be read or has no video.
 */
suspend fun resolveVideoUrl(url: String): String? {
    return try {
        val request = Request.Builder().url(url).build()
        // use closes the response on every path, including the early null return.
        HttpClientProvider.getClient().newCall(request).await().use { response ->
            if (!response.isSuccessful) return null
            // Passing url as the base URI lets the abs: attributes resolve relative addresses.
            val document = Jsoup.parse(response.body?.string().orEmpty(), url)
            document.select("meta[property=og:video], meta[property=og:video:url]")
                .firstOrNull()?.attr("abs:content")?.ifBlank { null }
                ?: document.select("video[src], video source[src]")
                    .firstOrNull()?.attr("abs:src")?.ifBlank { null }
        }
    } catch (e: Exception) {
        // Any failure, whether network or parse, gives null instead of propagating.
        null
    }
}
