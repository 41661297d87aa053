// Shared plumbing of the localhost stand-ins for outside web services (InstagramApiStandIn,
// SuggestionServerStandIn): one HTTP server on 127.0.0.1 answering [path] with [answer]'s JSON;
// start() points the app at it through the system property [property] (set to [address]) and
// stop() restores the earlier value.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

abstract class LocalServerStandIn(private val property: String, private val path: String) {
    private var server: HttpServer? = null
    private var previous: String? = null

    /** What the app is sent to: the server's [path] and [suffix]. */
    val address: String
        get() = "http://127.0.0.1:${server!!.address.port}$path$suffix"

    protected open val suffix = ""

    /** The status code and JSON body for a request's raw query. */
    protected abstract fun answer(query: String): Pair<Int, String>

    fun start(): LocalServerStandIn {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext(path) { exchange ->
            val (code, body) = answer(exchange.requestURI.rawQuery.orEmpty())
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        server = http
        previous = System.getProperty(property)
        System.setProperty(property, address)
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
        if (previous == null) System.clearProperty(property) else System.setProperty(property, previous!!)
    }
}
