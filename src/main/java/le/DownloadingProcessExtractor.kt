package le

import java.io.IOException

/**
 * Reads the progress lines that the Python module `extract` prints while yt-dlp downloads: one
 * line per report, the repr of a dict whose first key is 'url', for example
 * `{'url': '…', 'status': 'downloading', 'downloaded_bytes': 1024, 'total_bytes': 4096,
 * 'percent': 25.0, 'eta': 3, 'speed': 1000.0, 'filename': '/path/video.mp4'}`.
 * Each line goes to the callback as (percent, eta in seconds, a short text line), the text line
 * as the notifications show a plain download: speed, then done and total sizes, for example
 * "1.0 MB/s   2.5 MB/10.0 MB" (the parts yt-dlp does not know are left out).
 */
class DownloadingProcessExtractor(private val callback: ((Float, Long, String) -> Unit)?) {

    /** Throws IOException for a line that is not such a dict. */
    @Throws(IOException::class)
    fun parseLine(line: String) {
        // Text before the dict, such as a log prefix, is skipped, and VALUE starts matching here.
        val start = line.indexOf("{'url'")
        if (start < 0) throw IOException("Not a progress line: $line")
        val values = HashMap<String, String?>()
        // If a key repeats, the later match overwrites the earlier one.
        VALUE.findAll(line, start).forEach { match ->
            val raw = match.groupValues[2]
            values[match.groupValues[1]] = when {
                // Python None is stored as null: the key is present but its value is absent.
                raw == "None" -> null
                raw.startsWith("'") || raw.startsWith("\"") -> unquote(raw)
                else -> raw
            }
        }
        // containsKey rather than a null check, so 'status': None still counts as a progress line.
        if (!values.containsKey("status")) throw IOException("No status in: $line")
        val done = values["downloaded_bytes"]?.toDoubleOrNull() ?: 0.0
        val total = values["total_bytes"]?.toDoubleOrNull()
        // Without percent, 1024 of 4096 bytes gives 25.0. With no positive total, finished gives
        // 100 and anything else gives 0.
        val percent = values["percent"]?.toFloatOrNull()
            ?: if (total != null && total > 0) (done * 100 / total).toFloat()
            else if (values["status"] == "finished") 100f else 0f
        // An eta of 3.7 truncates to 3; a missing or None eta gives 0.
        val eta = values["eta"]?.toDoubleOrNull()?.toLong() ?: 0L
        val speed = values["speed"]?.toDoubleOrNull()
        // An unknown speed is left out, and total is appended only when known, so "2.5 MB" alone
        // is possible.
        val text = listOfNotNull(
            speed?.let { size(it) + "/s" },
            size(done) + (total?.let { "/" + size(it) } ?: "")
        ).joinToString("   ")
        callback?.invoke(percent, eta, text)
    }

    private fun size(bytes: Double): String {
        var value = bytes
        var unit = 0
        // Steps of 1000 up to TB: 2500000 gives "2.5 MB", while 999 stays "999 B".
        while (value >= 1000 && unit < UNITS.lastIndex) {
            value /= 1000
            unit++
        }
        // Locale.US keeps the decimal point whatever the device locale.
        return if (unit == 0) "${value.toLong()} B" else String.format(java.util.Locale.US, "%.1f %s", value, UNITS[unit])
    }

    private fun unquote(quoted: String): String {
        val body = quoted.substring(1, quoted.length - 1)
        val out = StringBuilder(body.length)
        var i = 0
        while (i < body.length) {
            val c = body[i]
            // A trailing lone backslash is copied as is. Other escapes keep the escaped character,
            // so \' gives '.
            if (c == '\\' && i + 1 < body.length) {
                i++
                out.append(
                    when (body[i]) {
                        'n' -> '\n'
                        't' -> '\t'
                        else -> body[i]
                    }
                )
            } else {
                out.append(c)
            }
            i++
        }
        return out.toString()
    }

    private companion object {
        val UNITS = arrayOf("B", "kB", "MB", "GB", "TB")

        /** 'key': value, where the value is None, a number, or a quoted Python string. */
        val VALUE = Regex("""'(\w+)':\s*(None|'(?:[^'\\]|\\.)*'|"(?:[^"\\]|\\.)*"|[-+0-9.eE]+|inf|nan)""")
    }
}
