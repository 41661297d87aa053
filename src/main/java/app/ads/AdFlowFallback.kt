package app.ads

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * Same branching as AdFlowRunnable; either path receives the same captured refs.
 */
class AdFlowFallback(
    val isSimpleMode: Boolean,
    val adUrl: String,
    val adTitleRef: Ref.ObjectRef<String?>,
    val activityRef: ActivityHost,
    val adBinding: Api.ApiResponse,
    val bottomSheet: BottomSheetDialog,
    val onResultCallback: (String, Boolean) -> Unit,
    val adTag: String,
    val onDismissCallback: () -> Unit,
    val isPremium: Boolean,
    val adTimeRef: Ref.ObjectRef<Deferred<Long?>?>
) : () -> Unit {
    override fun invoke() {
        if (isSimpleMode) {
            downloadM3u8(
                adUrl, adTitleRef, activityRef, adBinding, bottomSheet,
                onResultCallback, adTag, onDismissCallback
            )
        } else {
            startAcceptedDownload(
                activityRef, isPremium, adBinding, adUrl,
                adTimeRef, adTitleRef, bottomSheet, onResultCallback,
                adTag, onDismissCallback
            )
        }
    }
}
