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
    val activityRef: ActivityHost,
    val adBinding: Api.ApiResponse,
    val bottomSheet: BottomSheetDialog,
    val adUrl: String,
    val adTag: String,
    val isWarningNeeded: () -> Boolean,
    val onDismissCallback: () -> Unit,
    val onResultCallback: (String, Boolean) -> Unit,
    val flagRef: Ref.BooleanRef,
    val adTitleRef: Ref.ObjectRef<String?>,
    val adTimeRef: Ref.ObjectRef<Deferred<Long?>?>,
    val isSimpleMode: Boolean,
    val isPremium: Boolean
) : (Boolean) -> Unit {
    /**
     * The answer is stored even when declined, so callers reading flagRef see the latest choice.
     */
    override fun invoke(accepted: Boolean) {
        flagRef.element = accepted
        if (accepted) {
            if (isWarningNeeded()) {
                bottomSheet.cancel()
                Dialogs.showCopyrightDialog(
                    activityRef,
                    AdFlowRunnable(
                        isSimpleMode, adUrl, adTitleRef, activityRef,
                        adBinding, bottomSheet, onResultCallback,
                        adTag, onDismissCallback, isPremium, adTimeRef
                    )
                )
            } else {
                // Same branch as AdFlowRunnable, taken directly when no warning is needed.
                if (isSimpleMode) {
                    downloadM3u8(
                        adUrl, adTitleRef, activityRef, adBinding,
                        bottomSheet, onResultCallback, adTag, onDismissCallback
                    )
                } else {
                    startAcceptedDownload(
                        activityRef, isPremium, adBinding, adUrl,
                        adTimeRef, adTitleRef, bottomSheet, onResultCallback,
                        adTag, onDismissCallback
                    )
                }
            }
            // Written after the flow has started, and only on acceptance; a refusal never sets the
            // flag.
            activityRef.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isWarningAccepted", true).apply()
        }
    }
}
