/*
 * Finds a size in bytes, either from a local file path or, when useFile is false, from the remote
 * Content-Length, with 0 as the fallback.
 */
package app.ads

import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

internal class FileSizeCoroutine(
    private val timeoutMillis: Long,
    private val url: String,
    private val useFile: Boolean
) {
    suspend fun run(): Long {
        var size = 0L
        if (useFile) {
            // File.length gives 0 for a path that does not exist.
            size = File(url).length()
        }else{
            try {
                // Past timeoutMillis, withTimeoutOrNull returns null instead of throwing, so a
                // slow server also yields 0.
                size = withTimeoutOrNull(timeoutMillis) {
                    ContentLengthCoroutine(url).run()
                } ?: 0L
            } catch (e: Exception) {
                // A cancelled caller is not answered with 0
                if (e is CancellationException) throw e
                // A failed request leaves the size at 0
            }
        }
        return size
    }
}
