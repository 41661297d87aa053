// Stand-in for the Instagram download API that app/instagram/InstagramParser posts reel links to
// (a paid web service this machine can't reach). It answers on localhost in the shape the parser
// reads ({"title", "thumbnailUrl", "videoUrl"}), computed from the page named by the "url" query:
// its og:title, og:image and og:video. start() points the parser at it through the
// "instagram.api.url" system property (LocalServerStandIn); stop() restores the earlier value.
package standin

import java.net.URLDecoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

class InstagramApiStandIn : LocalServerStandIn("instagram.api.url", "/instagram/download") {
    private val client = OkHttpClient()

    /** InstagramParser appends the page link to the address, which ends in "url=". */
    override val suffix = "?url="

    override fun answer(query: String): Pair<Int, String> {
        // The parser appends the page link unencoded: as a web server would, the query is split
        // at "&" and the "url" parameter is the page ("&igsh=..." becomes a parameter of its own).
        val page = query.split("&").firstOrNull { it.startsWith("url=") }
            ?.let { URLDecoder.decode(it.removePrefix("url="), "UTF-8") }.orEmpty()
        return try {
            val html = client.newCall(Request.Builder().url(page).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("page answered ${response.code}")
                response.body?.string().orEmpty()
            }
            val document = Jsoup.parse(html)
            fun meta(property: String) =
                document.select("meta[property=$property]").attr("content").ifBlank { null }
            200 to buildJsonObject {
                put("title", meta("og:title") ?: "")
                put("thumbnailUrl", meta("og:image"))
                put("videoUrl", meta("og:video"))
            }.toString()
        } catch (e: Exception) {
            502 to "{\"error\":\"${e.message?.replace("\"", "'")}\"}"
        }
    }
}
