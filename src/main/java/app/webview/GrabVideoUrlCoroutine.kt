/*
 * Collects candidate video URLs from HTML on the IO dispatcher, in document order: each video
 * element's src, data-src-mp4 and source, then the video URLs found in each http iframe, which is
 * fetched with the tab's client.
 */
package app.webview

import app.network.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.jsoup.Jsoup

suspend fun grabVideoUrl(
    tab: BrowserTab,
    html: String
): List<String> = withContext(Dispatchers.IO) {
    val doc = Jsoup.parse(html)
    val out = mutableListOf<String>()

    doc.select("video").forEach {
        var src = it.attr("src"); if (src.isNotBlank()) out.add(src)
        src = it.attr("data-src-mp4"); if (src.isNotBlank()) out.add(src)
        // Calling attr on a selection returns only the first matching source's src.
        src = it.select("source").attr("src"); if (src.isNotBlank()) out.add(src)
    }

    doc.select("iframe").forEach { iframe ->
        val nested = iframe.attr("data-src").ifBlank { iframe.attr("src") }
        // data-src takes priority over src, and iframes with a relative or missing address are
        // skipped.
        if (!nested.startsWith("http")) return@forEach

        val req = Request.Builder().url(nested).build()
        val resp = tab.httpClient.newCall(req).await()
        if (!resp.isSuccessful) { resp.close(); return@forEach }

        Jsoup.parse(resp.body?.string() ?: "").select("video").forEach {
            val src = it.attr("src")
            if (src.isNotBlank()) out.add(src)
            val source = it.select("source").attr("src")
            if (source.isNotBlank()) out.add(source)
        }
    }
    out
}
