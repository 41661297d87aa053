/*
 * Reads the JSON list returned by the page script and reports its first video URL to the tab,
 * using the same skip rules as detectVideos; if there is none, it calls onParseError once.
 */
package app.webview

import android.webkit.ValueCallback
import app.ads.Utils
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class VideoUrlCallback(
    private val onParseError: (String) -> Unit,
    private val tab: BrowserTab,
    private val onParseSuccess: () -> Unit
) : ValueCallback<String> {

    override fun onReceiveValue(value: String) {
        // The script result arrives as a quoted, escaped JSON string
        val clean = value.trim('"').replace("\\\"", "\"")
        // A page without a result gives "null", which is read as no sources
        val list = try {
            Json.decodeFromString(ListSerializer(String.serializer()), clean)
        } catch (e: Exception) {
            emptyList()
        }

        // Example: for ["", "a.ts", "b.mp4"], only b.mp4 is checked, and it is reported if its
        // type contains "video".
        for (entry in list) {
            if (entry.isBlank() || entry.endsWith(".ts", ignoreCase = true)) continue
            val mime = Utils.getMimeTypeFromUrl(entry)
            if (mime != null && mime.contains("video")) {
                tab.callback?.onVideoDetected(tab, entry, "", tab.lastChangedUrl ?: "")
                onParseSuccess()
                return
            }
        }

        onParseError("The video could not be recognized at this url")
    }
}
