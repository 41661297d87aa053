// Stand-in for the search suggestion service that ActivityMainNew.fetchSuggestions asks (an outside
// web service). It answers on localhost in the shape the screen reads, ["query", ["s1", "s2", ...]]:
// the query with its last word completed from a word list of its own. start() points the screen at
// it through the "suggest.url" system property; stop() restores the earlier value.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray

class SuggestionServerStandIn(
    private val words: List<String> = listOf(
        "video", "videos", "video downloader", "vimeo", "music", "movie", "movies", "trailer", "tutorial",
        "travel", "news", "nature", "cats", "cooking", "funny", "football", "dance", "download",
    ),
) {
    private var server: HttpServer? = null
    private var previous: String? = null

    /** The address the screen is sent to, without its query. */
    val address: String
        get() = "http://127.0.0.1:${server!!.address.port}/complete/search"

    /** The query with its last word replaced by each word of the list that begins with it. */
    fun complete(query: String): List<String> {
        val head = query.substringBeforeLast(' ', "")
        val last = query.substringAfterLast(' ').lowercase()
        if (last.isEmpty()) return emptyList()
        return words.filter { it.startsWith(last) }.map { if (head.isEmpty()) it else "$head $it" }
    }

    fun start(): SuggestionServerStandIn {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/complete/search") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&")
                .firstOrNull { it.startsWith("q=") }
                ?.let { URLDecoder.decode(it.removePrefix("q="), "UTF-8") }.orEmpty()
            val bytes = JSONArray().put(query).put(JSONArray(complete(query))).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        server = http
        previous = System.getProperty("suggest.url")
        System.setProperty("suggest.url", address)
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
        if (previous == null) System.clearProperty("suggest.url") else System.setProperty("suggest.url", previous!!)
    }
}
