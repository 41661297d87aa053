/*
 * Captures the full set of arguments for starting a download and waits until it is invoked, so it
 * can be handed to another dialog as the step that runs next. The fields are stored unchanged.
 * fileNameRef and sizeDeferredRef are shared holders, so whatever they contain at invoke time is
 * what the callee works with.
 */
package app.ads

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * Chooses between the M3U8 path and the accepted-download path; the simple path ignores fromBrowser
 * and sizeDeferredRef.
 */
class AdFlowRunnable(
    val isM3u8: Boolean,
    val url: String,
    val fileNameRef: Ref.ObjectRef<String?>,
    val activity: ActivityHost,
    val apiResponse: Api.ApiResponse,
    val bottomSheet: BottomSheetDialog,
    val onDownloadStarted: (String, Boolean) -> Unit,
    val urlPage: String,
    val onOpenDownloads: () -> Unit,
    val fromBrowser: Boolean,
    val sizeDeferredRef: Ref.ObjectRef<Deferred<Long?>?>
) : () -> Unit {
    override fun invoke() {
        if (isM3u8) {
            downloadM3u8(
                url, fileNameRef, activity, apiResponse, bottomSheet,
                onDownloadStarted, urlPage, onOpenDownloads
            )
        } else {
            // Both Ref holders are passed on as objects, not as snapshots of their values.
            startAcceptedDownload(
                activity, fromBrowser, apiResponse, url,
                sizeDeferredRef, fileNameRef, bottomSheet, onDownloadStarted,
                urlPage, onOpenDownloads
            )
        }
    }
}
