package app.ads

import android.content.Context
import android.view.View
import app.ads.Api.ApiResponse
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.appmetrica.analytics.AppMetrica
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

private class DownloadClickListener(
    private val activity: ActivityHost,
    private val apiResponse: ApiResponse,
    private val bottomSheet: BottomSheetDialog,
    private val urlPage: String,
    private val title: String,
    private val isShowCopyrightDialog: () -> Boolean,
    private val viewCallback: () -> Unit,
    private val startDownload: (String, Boolean) -> Unit,
    private val isWarningAccepted: Ref.BooleanRef,
    private val filename: Ref.ObjectRef<String?>,
    private val fileSize: Ref.ObjectRef<Deferred<Long?>?>,
    private val canDownload: Boolean,
    private val showAd: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The first-tap flag is cleared before the event is reported, so the event is sent only
        // once per install.
        if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("isFirstButtonDownload", true)) {
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstButtonDownload", false).apply()
            AppMetrica.reportEvent("Main", mapOf("New Flow Video" to "DownloadDemoVideo_btn"))
        }

        // While fav_sites is on and the warning has not been accepted, the tap only opens the
        // warning. WarningAcceptHandler carries all arguments to continue after acceptance.
        if (FirebaseRemoteConfig.getInstance().getBoolean("fav_sites") && !isWarningAccepted.element) {
            Dialogs.showContentWarningDialog(
                activity = activity,
                onResult = WarningAcceptHandler(
                    activityRef = activity,
                    adBinding = apiResponse,
                    bottomSheet = bottomSheet,
                    adUrl = urlPage,
                    adTag = title,
                    isWarningNeeded = isShowCopyrightDialog,
                    onDismissCallback = viewCallback,
                    onResultCallback = startDownload,
                    flagRef = isWarningAccepted,
                    adTitleRef = filename,
                    adTimeRef = fileSize,
                    isSimpleMode = canDownload,
                    isPremium = showAd
                )
            )
            // Stops here so no download starts until the warning is accepted.
            return
        }

        if (isShowCopyrightDialog()) {
            bottomSheet.cancel()
            Dialogs.showCopyrightDialog(
                activity = activity,
                onAccept = AdFlowFallback(
                    isSimpleMode = canDownload,
                    adUrl = urlPage,
                    adTitleRef = filename,
                    activityRef = activity,
                    adBinding = apiResponse,
                    bottomSheet = bottomSheet,
                    onResultCallback = startDownload,
                    adTag = title,
                    onDismissCallback = viewCallback,
                    isPremium = showAd,
                    adTimeRef = fileSize
                )
            )
        } else if (canDownload) {
            downloadM3u8(
                url = urlPage,
                fileNameRef = filename,
                activity = activity,
                apiResponse = apiResponse,
                bsd = bottomSheet,
                onDownloadStarted = startDownload,
                urlPage = title,
                onOpenDownloads = viewCallback
            )
        } else {
            startAcceptedDownload(
                activity = activity,
                fromBrowser = showAd,
                apiResponse = apiResponse,
                url = urlPage,
                sizeDeferredRef = fileSize,
                fileNameRef = filename,
                bsd = bottomSheet,
                onDownloadStarted = startDownload,
                urlPage = title,
                onOpenDownloads = viewCallback
            )
        }
    }
}
