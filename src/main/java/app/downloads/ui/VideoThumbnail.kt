package app.downloads.ui

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A frame of this video file, read off the main thread, for the album tiles; an empty bitmap when
 * the file gives none.
 */
suspend fun File.getThumbnail(): Bitmap = withContext(Dispatchers.IO) {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(absolutePath)
        // frameAtTime can return null, which falls through to the 1x1 bitmap just as a failure
        // does.
        retriever.frameAtTime
    } catch (_: RuntimeException) {
        null
    } finally {
        // Runs on every path, including failures, so the native retriever is always freed.
        retriever.release()
    }
} ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
