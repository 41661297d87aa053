package app.instagram

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The app's OkHttp clients: one shared client, and new ones built with the same settings.
 */
object HttpClientProvider {

    /**
     * Built on first use and then reused by every caller of getClient().
     */
    private val sharedClient: OkHttpClient by lazy { create() }

    /**
     * Each call builds a separate client with its own connection pool, so shared use should go
     * through getClient().
     */
    fun create(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .build()

    fun getClient(): OkHttpClient = sharedClient
}
