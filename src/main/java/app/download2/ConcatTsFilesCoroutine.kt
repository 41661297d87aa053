/*
 * Fetches each segment URL in list order and appends its bytes to one output file, reporting
 * progress after every segment. After each write it adds the segment size to bytesCounter, stores
 * a percentage and a formatted size under outputPath in two SharedPreferences files, and posts a
 * notification when allowed. bytesCounter is a Ref passed in, so the caller sees the running total
 * as it grows.
 */
package app.download2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.format.Formatter
import app.ui.NotificationPermissionChecker
import com.melrivia.video.downloader.services.DownloadWorker
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConcatTsFilesCoroutine(
    private val outFile: File,
    private val segmentPaths: List<String>,
    private val worker: DownloadWorker,
    private val bytesCounter: Ref.LongRef,
    private val totalSegments: Int,
    private val appContext: Context,
    private val outputPath: String
) {
    suspend fun run(): List<Unit> {
        // use closes the stream even if a segment fetch throws; mapIndexed yields one Unit per
        // segment, including segments whose notification is skipped.
        return FileOutputStream(outFile).use { output ->
            segmentPaths.mapIndexed { i, segUrl ->
                // Hops to the main thread and back before each segment.
                withContext(Dispatchers.Main) { }
                val buf = worker.downloadSegmentBytes(segUrl)
                output.write(buf)
                bytesCounter.element += buf.size.toLong()
                // Integer division: segment 1 of 3 gives 1*100/3 = 33, and segment 3 of 3 gives
                // 100. A totalSegments of 0 throws ArithmeticException.
                val progress = ((i + 1) * 100 / totalSegments)
                val sizeStr = Formatter.formatFileSize(appContext, bytesCounter.element)
                appContext.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                    .edit().putFloat(outputPath, progress.toFloat()).apply()
                appContext.getSharedPreferences("PrefsYouTubeDL_line", Context.MODE_PRIVATE)
                    .edit().putString(outputPath, sizeStr).apply()
                // Since && binds tighter than ||, the notification is skipped when Android 13+
                // lacks notification permission, or when the file name is blank on any version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && NotificationPermissionChecker.checkNotificationPermission(appContext) != PackageManager.PERMISSION_GRANTED || outFile.name.isBlank()) return@mapIndexed
                // The id is outputPath's hash plus 123545, the same formula ConvertM3u8Coroutine
                // uses for its foreground notification, so an equal path addresses one
                // notification.
                worker.notificationManager.notify(
                    outputPath.hashCode() + 123545,
                    worker.buildProgressNotification(appContext, outFile, progress.toFloat())
                )
            }
        }
    }
}
