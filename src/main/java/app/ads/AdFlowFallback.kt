/*
 * Holds every argument needed to start a download, so the start can be passed around as a
 * no-argument function and run later. Invoking it branches on isM3u8: true calls downloadM3u8, and
 * false calls startAcceptedDownload, which also takes fromBrowser and sizeDeferredRef. The Ref
 * holders themselves are passed on, not their contents at construction time.
 */
package app.ads

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class AdFlowFallback(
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
            startAcceptedDownload(
                activity, fromBrowser, apiResponse, url,
                sizeDeferredRef, fileNameRef, bottomSheet, onDownloadStarted,
                urlPage, onOpenDownloads
            )
        }
    }
}
