/*
 * Fetches a page without cookies and returns the video URLs that grabVideoUrl finds in it. An
 * unsuccessful status or any error gives an empty list, while cancellation is rethrown so the
 * coroutine stops.
 */
package app.webview

import app.network.await
import kotlinx.coroutines.CancellationException
import okhttp3.Request

suspend fun getVideoFromUrl(
    tab: BrowserTab,
    url: String
): List<String> {
    val req = Request.Builder().url(url).build()
    return try {
        val resp = tab.httpClient.newCall(req).await()
        if (!resp.isSuccessful) { resp.close(); emptyList() }
        else grabVideoUrl(
            tab = tab,
            html = resp.body?.string() ?: ""
        ).orEmpty()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        emptyList()
    }
}
