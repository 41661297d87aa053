package app.ads

import android.util.Log
import base.ActivityHost
import com.google.android.material.bottomsheet.BottomSheetDialog
import downloads.DownloadEntity
import timing.Clock
import java.io.File
import kotlin.jvm.internal.Ref

class DownloadM3u8Coroutine(
    private val mediaInfo: DownloadManager.MediaInfo,
    private val activity: ActivityHost,
    private val sourceUrl: String,
    private val selectedInfo: Ref.ObjectRef<DownloadManager.MediaInfo>,
    private val selectedIndex: Ref.IntRef,
    private val fileName: String,
    private val dialog: BottomSheetDialog,
    private val onDownloaded: (String, Boolean) -> Unit,
    private val label: String,
    private val onFinished: () -> Unit
) {

    suspend fun run() {
        val thumbnail = mediaInfo.thumbnail
        if (thumbnail != null) {
            Log.d("thumb", thumbnail)
        }
        val applicationContext = activity.applicationContext
        val stream = selectedInfo.element.streams[selectedIndex.element]
        // Falls back to the plain file name when no MIME type can be derived from it.
        val downloadName = Utils.getMimeTypeFromUrl(fileName) ?: fileName
        DownloadManager.downloadFileM3u8(
            applicationContext, DownloadEntity(
                sourceUrl,
                stream.url,
                1,
                0L,
                downloadName,
                false,
                stream.url,
                stream.quality,
                mediaInfo.thumbnail,
                mediaInfo.title,
                true
            ),
            DownloadCompleteCallback(dialog, activity, onDownloaded, label, onFinished)
        )
    }

    // Called with the absolute path of the finished download
    class DownloadCompleteCallback(
        private val dialog: BottomSheetDialog,
        private val activity: ActivityHost,
        private val onDownloaded: (String, Boolean) -> Unit,
        private val label: String,
        private val onFinished: () -> Unit
    ) : (String) -> Unit {

        override fun invoke(absolutePath: String) {
            // Closes the sheet first so the interstitial and notification are not shown beneath
            // it.
            dialog.cancel()
            val shown = Ads.showInterstitial(activity, true, false, false, null, AfterAdAction(label, activity))
            // Resets the last ad time when it lies in the future, so a shifted clock cannot hold
            // back later ads.
            if (shown && Ads.lastAdTime > Clock.now()) {
                Ads.lastAdTime = Clock.now()
            }
            // Passes on whether an interstitial was shown, so the caller can react to it.
            onDownloaded(absolutePath, shown)
            val name = File(absolutePath).name
            DownloadNotifier.show(activity, name, FinishedAction(onFinished))
        }
    }
}
