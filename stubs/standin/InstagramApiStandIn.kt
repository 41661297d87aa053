// Stand-in for the Instagram download API that app/instagram/InstagramParser posts reel links to
// (a paid web service this machine can't reach). It answers on localhost in the shape the parser
// reads ({"title", "thumbnailUrl", "videoUrl"}), computed from the page named by the "url" query:
// its og:title, og:image and og:video. start() points the parser at it through the
// "instagram.api.url" system property; stop() restores the earlier value.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

class InstagramApiStandIn {
    private val client = OkHttpClient()
    private var server: HttpServer? = null
    private var previous: String? = null

    /** The address InstagramParser is sent to, ending in "url=". */
    val address: String
        get() = "http://127.0.0.1:${server!!.address.port}/instagram/download?url="

    fun start(): InstagramApiStandIn {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/instagram/download") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty()
            // The parser appends the page link unencoded: as a web server would, the query is split
            // at "&" and the "url" parameter is the page ("&igsh=..." becomes a parameter of its own).
            val page = query.split("&").firstOrNull { it.startsWith("url=") }
                ?.let { URLDecoder.decode(it.removePrefix("url="), "UTF-8") }.orEmpty()
            val (code, body) = try {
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
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        server = http
        previous = System.getProperty("instagram.api.url")
        System.setProperty("instagram.api.url", address)
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
        if (previous == null) System.clearProperty("instagram.api.url") else System.setProperty("instagram.api.url", previous!!)
    }
}
