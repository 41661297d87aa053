/*
 * Starts a download through Api.downloadFileM3u8 for the format the user picked. When it finishes,
 * it closes the sheet, offers an interstitial and shows a task dialog. run reads the chosen format
 * from the shared refs, builds an EntityDownloads row and passes it on with a
 * DownloadCompleteCallback that carries the UI follow-up.
 */
package app.ads

import android.util.Log
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.download3.EntityDownloads
import time.Clock
import java.io.File
import kotlin.jvm.internal.Ref

class DownloadM3u8Coroutine(
    private val mediaInfo: Api.ApiResponse,
    private val activity: ActivityHost,
    private val absolutePath: String,
    private val selectedInfo: Ref.ObjectRef<Api.ApiResponse>,
    private val selectedIndex: Ref.IntRef,
    private val pageUrl: String,
    private val dialog: BottomSheetDialog,
    private val onDownloaded: (String, Boolean) -> Unit,
    private val label: String,
    private val onFinished: () -> Unit
) {

    suspend fun run() {
        val thumbnail = mediaInfo.thumbnailUrl
        if (thumbnail != null) {
            Log.d("thumb", thumbnail)
        }
        val applicationContext = activity.applicationContext
        // The refs are read when run executes, not at construction, so a selection changed before
        // then is honoured; an index outside formats throws.
        val stream = selectedInfo.element.formats[selectedIndex.element]
        // The row's domain: the host of the page, or the page address when it has none.
        val domain = Utils.extractHost(pageUrl) ?: pageUrl
        Api.downloadFileM3u8(
            applicationContext, EntityDownloads(
                absolutePath,
                stream.url,
                1,
                0L,
                domain,
                false,
                stream.url,
                stream.formatId,
                mediaInfo.thumbnailUrl,
                mediaInfo.duration,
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
            // The sheet is cancelled before the interstitial is attempted; shown then tells
            // onDownloaded whether an ad appeared.
            dialog.cancel()
            val shown = Ads.showInterstitial(activity, true, false, false, callbackShown = TrackInterShownAction(label, activity))
            if (shown && Ads.lastInterShownTime > Clock.now()) {
                Ads.lastInterShownTime = Clock.now()
            }
            onDownloaded(absolutePath, shown)
            val name = File(absolutePath).name
            // Only the file name is shown, e.g. /storage/x/clip.mp4 gives clip.mp4; onFinished is
            // handed to the dialog as its action.
            Dialogs.showTaskDialog(activity, name, InvokeAction(onFinished))
        }
    }
}
