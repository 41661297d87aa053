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

/**
 * The Ref holders are shared with other code and are read when the click happens, so later updates
 * to them are seen.
 */
private class DownloadClickListener(
    private val activity: ActivityHost,
    private val apiResponse: ApiResponse,
    private val bottomSheet: BottomSheetDialog,
    private val url: String,
    private val urlPage: String,
    private val isShowCopyrightDialog: () -> Boolean,
    private val onOpenDownloads: () -> Unit,
    private val onDownloadStarted: (String, Boolean) -> Unit,
    private val isWarningAccepted: Ref.BooleanRef,
    private val fileNameRef: Ref.ObjectRef<String?>,
    private val sizeDeferredRef: Ref.ObjectRef<Deferred<Long?>?>,
    private val isM3u8: Boolean,
    private val fromBrowser: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The first-press flag defaults to true, so the first click after install reports one
        // event and clears the flag; later clicks skip this.
        if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("isFirstButtonDownload", true)) {
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstButtonDownload", false).apply()
            AppMetrica.reportEvent("Main", mapOf("New Flow Video" to "DownloadDemoVideo_btn"))
        }

        // The warning gate applies only while the remote switch is on and the user has not yet
        // accepted. Returning ends this click, so the download continues only through
        // WarningAcceptHandler, which gets the same holders.
        if (FirebaseRemoteConfig.getInstance().getBoolean("fav_sites") && !isWarningAccepted.element) {
            Dialogs.showContentWarningDialog(
                activity = activity,
                onResult = WarningAcceptHandler(
                    activity = activity,
                    apiResponse = apiResponse,
                    bottomSheet = bottomSheet,
                    url = url,
                    urlPage = urlPage,
                    isShowCopyrightDialog = isShowCopyrightDialog,
                    onOpenDownloads = onOpenDownloads,
                    onDownloadStarted = onDownloadStarted,
                    isWarningAcceptedRef = isWarningAccepted,
                    fileNameRef = fileNameRef,
                    sizeDeferredRef = sizeDeferredRef,
                    isM3u8 = isM3u8,
                    fromBrowser = fromBrowser
                )
            )
            return
        }

        if (isShowCopyrightDialog()) {
            bottomSheet.cancel()
            Dialogs.showCopyrightDialog(
                activity = activity,
                onAccept = AdFlowFallback(
                    isM3u8 = isM3u8,
                    url = url,
                    fileNameRef = fileNameRef,
                    activity = activity,
                    apiResponse = apiResponse,
                    bottomSheet = bottomSheet,
                    onDownloadStarted = onDownloadStarted,
                    urlPage = urlPage,
                    onOpenDownloads = onOpenDownloads,
                    fromBrowser = fromBrowser,
                    sizeDeferredRef = sizeDeferredRef
                )
            )
        } else if (isM3u8) {
            // Stream playlists take their own path, which uses neither the size lookup nor the
            // browser flag.
            downloadM3u8(
                url = url,
                fileNameRef = fileNameRef,
                activity = activity,
                apiResponse = apiResponse,
                bsd = bottomSheet,
                onDownloadStarted = onDownloadStarted,
                urlPage = urlPage,
                onOpenDownloads = onOpenDownloads
            )
        } else {
            startAcceptedDownload(
                activity = activity,
                fromBrowser = fromBrowser,
                apiResponse = apiResponse,
                url = url,
                sizeDeferredRef = sizeDeferredRef,
                fileNameRef = fileNameRef,
                bsd = bottomSheet,
                onDownloadStarted = onDownloadStarted,
                urlPage = urlPage,
                onOpenDownloads = onOpenDownloads
            )
        }
    }
}
