package app.ads

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * Chooses between the M3U8 path and the accepted-download path; the simple path ignores isPremium
 * and adTimeRef.
 */
class AdFlowRunnable(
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
    /**
     * Shared refs are read when this runs, not when it is built, so later title or time updates
     * are seen.
     */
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
