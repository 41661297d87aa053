package app.ads

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * Handles the answer to the download warning and starts the matching download flow.
 */
class WarningAcceptHandler(
    val activity: ActivityHost,
    val apiResponse: Api.ApiResponse,
    val bottomSheet: BottomSheetDialog,
    val url: String,
    val urlPage: String,
    val isShowCopyrightDialog: () -> Boolean,
    val onOpenDownloads: () -> Unit,
    val onDownloadStarted: (String, Boolean) -> Unit,
    val isWarningAcceptedRef: Ref.BooleanRef,
    val fileNameRef: Ref.ObjectRef<String?>,
    val sizeDeferredRef: Ref.ObjectRef<Deferred<Long?>?>,
    val isM3u8: Boolean,
    val fromBrowser: Boolean
) : (Boolean) -> Unit {
    /**
     * The answer is stored even when declined, so callers reading isWarningAcceptedRef see the latest choice.
     */
    override fun invoke(accepted: Boolean) {
        isWarningAcceptedRef.element = accepted
        if (accepted) {
            if (isShowCopyrightDialog()) {
                bottomSheet.cancel()
                Dialogs.showCopyrightDialog(
                    activity,
                    AdFlowRunnable(
                        isM3u8, url, fileNameRef, activity,
                        apiResponse, bottomSheet, onDownloadStarted,
                        urlPage, onOpenDownloads, fromBrowser, sizeDeferredRef
                    )
                )
            } else {
                // Same branch as AdFlowRunnable, taken directly when no warning is needed.
                if (isM3u8) {
                    downloadM3u8(
                        url, fileNameRef, activity, apiResponse,
                        bottomSheet, onDownloadStarted, urlPage, onOpenDownloads
                    )
                } else {
                    startAcceptedDownload(
                        activity, fromBrowser, apiResponse, url,
                        sizeDeferredRef, fileNameRef, bottomSheet, onDownloadStarted,
                        urlPage, onOpenDownloads
                    )
                }
            }
            // Written after the flow has started, and only on acceptance; a refusal never sets the
            // flag.
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isWarningAccepted", true).apply()
        }
    }
}
