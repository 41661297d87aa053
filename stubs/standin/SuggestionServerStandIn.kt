// Stand-in for the search suggestion service that ActivityMainNew.fetchSuggestions asks (an outside
// web service). It answers on localhost in the shape the screen reads, ["query", ["s1", "s2", ...]]:
// the query with its last word completed from a word list of its own. start() points the screen at
// it through the "suggest.url" system property (LocalServerStandIn); stop() restores the earlier value.
package standin

import java.net.URLDecoder
import org.json.JSONArray

class SuggestionServerStandIn(
    private val words: List<String> = listOf(
        "video", "videos", "video downloader", "vimeo", "music", "movie", "movies", "trailer", "tutorial",
        "travel", "news", "nature", "cats", "cooking", "funny", "football", "dance", "download",
    ),
) : LocalServerStandIn("suggest.url", "/complete/search") {
    /** The query with its last word replaced by each word of the list that begins with it. */
    fun complete(query: String): List<String> {
        val head = query.substringBeforeLast(' ', "")
        val last = query.substringAfterLast(' ').lowercase()
        if (last.isEmpty()) return emptyList()
        return words.filter { it.startsWith(last) }.map { if (head.isEmpty()) it else "$head $it" }
    }

    override fun answer(query: String): Pair<Int, String> {
        val q = query.split("&").firstOrNull { it.startsWith("q=") }
            ?.let { URLDecoder.decode(it.removePrefix("q="), "UTF-8") }.orEmpty()
        return 200 to JSONArray().put(q).put(JSONArray(complete(q))).toString()
    }
}
