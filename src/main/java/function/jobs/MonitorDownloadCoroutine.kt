/*
 * Polls a download record by file path once a second and mirrors its state in the activity's video
 * panel. Polling continues while flVideo is visible, the activity is not finishing, the record
 * exists and its status is below 2. Each pass re-reads the record and then switches to Main to run
 * DownloadProgressCoroutine. That step shows either the finished player or a progress percentage.
 * Progress comes from SharedPreferences when the record has a format id, otherwise from the file's
 * size on disk against totalSize.
 */
package function.jobs

import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.MediaController
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class MonitorDownloadCoroutine(
    private val activity: ActivityFunction,
    private val path: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // A Ref holder lets DownloadProgressCoroutine read the same record slot that each poll
        // overwrites.
        val result = Ref.ObjectRef<DownloadEntity>()
        result.element =
            Database.getInstance(activity.applicationContext)
                .downloadsDao()
                .getByPath(path)
        val file = File(path)
        // If the first lookup returns null, the loop never runs and no UI is updated.
        while (activity.binding.flVideo.visibility.equals(View.VISIBLE) &&
            !activity.isFinishing &&
            result.element != null &&
            result.element!!.status < 2
        ) {
            // A null re-read keeps the previous record, so a briefly missing row does not stop
            // polling.
            result.element =
                Database.getInstance(activity.applicationContext)
                    .downloadsDao()
                    .getByPath(path) ?: result.element
            // The UI update follows the re-read in the same pass, so a status that has just turned
            // 2 is still drawn as finished before the loop condition ends polling.
            withContext(Dispatchers.Main) {
                DownloadProgressCoroutine(
                    activity,
                    result,
                    path,
                    file
                ).run()
            }
            delay(1000L)
        }
    }
    class DownloadProgressCoroutine(
        private val activity: ActivityFunction,
        private val result: Ref.ObjectRef<DownloadEntity>,
        private val path: String,
        private val file: File
    ) {
        fun run() {
            // Status 2 sets up the player, the open button and the thumbnail click, then returns,
            // so the progress widgets stay hidden.
            if (result.element!!.status == 2) {
                activity.binding.vvVideo.visibility = View.VISIBLE
                activity.binding.llVideoCompleted.visibility = View.VISIBLE
                activity.binding.tvVideoOpen.visibility = View.VISIBLE
                activity.binding.llVideoProgress.visibility = View.GONE
                activity.binding.vvVideo.setVideoPath(path)
                val mediaController = MediaController(activity)
                activity.binding.vvVideo.setMediaController(mediaController)
                activity.binding.tvVideoOpen.setOnClickListener(FileClickListener(activity, 1, file))
                activity.binding.ivVideoThumbnail.setOnClickListener(FunctionVideoClickListener(activity, 2))
                return
            }

            var percent: Double = 0.0
            activity.binding.vvVideo.visibility = View.GONE
            activity.binding.llVideoCompleted.visibility = View.GONE
            activity.binding.tvVideoOpen.visibility = View.GONE
            activity.binding.llVideoProgress.visibility = View.VISIBLE
            // A non-empty format id selects the stored progress, keyed by the file's absolute
            // path; if there is no entry, it defaults to 0.
            if (!result.element?.tag.isNullOrEmpty()) {
                percent = activity.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE).getFloat(file.absolutePath, 0.0f).toDouble()
            } else {
                try {
                    // For example, 100 * 5,000,000 bytes on disk / 20,000,000 total gives 25; any
                    // exception here leaves percent at 0.
                    percent = ((100 * file.length()) / result.element!!.totalSize).toDouble()
                } catch (e: Exception) {
                }
            }

            // toInt truncates, so 37.9 shows as "37%" and sets the bar to 37.
            activity.binding.tvVideoProgress.text = ((percent).toInt().toString() + "%")
            activity.binding.pbVideoProgress.progress = percent.toInt()
        }

        /**
         * A MediaPlayer callback that does nothing, exposed as one lazily created shared instance
         * through LazyHolder.
         */
        class MediaPlayerNoOpListener private constructor() :
            Function1<MediaPlayer, Unit> {
            override fun invoke(
                mp: MediaPlayer
            ) {
            }

            private object LazyHolder {
                val NO_OP_LISTENER =
                    MediaPlayerNoOpListener()
            }

            companion object {
                val NO_OP_LISTENER
                    get() = LazyHolder.NO_OP_LISTENER
            }
        }
    }
}

// The record's fields under the names this poller reads them by
private val DownloadEntity.status get() = state0Process1Paused2Finished
/**
 * The format id is only tested for emptiness, and that choice switches the progress source.
 */
private val DownloadEntity.tag get() = formatId
private suspend fun app.download.DownloadDao.getByPath(path: String) = getByAbsolutePath(path)
