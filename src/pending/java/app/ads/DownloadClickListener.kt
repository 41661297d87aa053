package app.ads

import android.view.View
import app.ads.VideoApi.ApiResponse
import base.ActivityHost
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.bottomsheet.b
import io.appmetrica.analytics.AppMetrica
import kotlin.jvm.internal.Ref

private class DownloadClickListener(
    private val activity: ActivityHost,
    private val apiResponse: ApiResponse,
    private val bottomSheet: b,
    private val urlPage: String,
    private val title: String,
    private val isShowCopyrightDialog: () -> Boolean,
    private val viewCallback: () -> Unit,
    private val startDownload: (Any, Any) -> Unit,
    private val isWarningAccepted: Ref.BooleanRef,
    private val filename: Ref.ObjectRef<String>,
    private val fileSize: Ref.ObjectRef<Long>,
    private val canDownload: Boolean,
    private val showAd: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The first-tap flag is cleared before the event is reported, so the event is sent only
        // once per install.
        if (activity.getSharedPreferences("prefs", 0).getBoolean("isFirstButtonDownload", true)) {
            activity.getSharedPreferences("prefs", 0).edit().putBoolean("isFirstButtonDownload", false).apply()
            AppMetrica.reportEvent("Main", mapOf("New Flow Video" to "DownloadDemoVideo_btn"))
        }

        // While fav_sites is on and the warning has not been accepted, the tap only opens the
        // warning. WarningAcceptHandler carries all arguments to continue after acceptance.
        if (FirebaseRemoteConfig.getInstance().getBoolean("fav_sites") && !isWarningAccepted.element) {
            Dialogs.showContentWarningDialog(
                activity = activity,
                onAccept = WarningAcceptHandler(
                    activity = activity,
                    apiResponse = apiResponse,
                    bottomSheet = bottomSheet,
                    urlPage = urlPage,
                    title = title,
                    isShowCopyrightDialog = isShowCopyrightDialog,
                    viewCallback = viewCallback,
                    startDownload = startDownload,
                    isWarningAccepted = isWarningAccepted,
                    filename = filename,
                    fileSize = fileSize,
                    canDownload = canDownload,
                    showAd = showAd
                )
            )
            // Stops here so no download starts until the warning is accepted.
            return
        }

        if (isShowCopyrightDialog()) {
            bottomSheet.cancel()
            Dialogs.showCopyrightDialog(
                activity = activity,
                onComplete = AdFlowFallback(
                    canDownload = canDownload,
                    urlPage = urlPage,
                    filename = filename,
                    activity = activity,
                    apiResponse = apiResponse,
                    bottomSheet = bottomSheet,
                    startDownload = startDownload,
                    title = title,
                    viewCallback = viewCallback,
                    showAd = showAd,
                    fileSize = fileSize
                )
            )
        } else if (canDownload) {
            Dialogs.downloadM3u8(
                url = urlPage,
                filename = filename,
                activity = activity,
                apiResponse = apiResponse,
                bottomSheet = bottomSheet,
                startDownload = startDownload,
                title = title,
                viewCallback = viewCallback
            )
        } else {
            Dialogs.startAcceptedDownload(
                activity = activity,
                showAd = showAd,
                apiResponse = apiResponse,
                urlPage = urlPage,
                fileSize = fileSize,
                filename = filename,
                bottomSheet = bottomSheet,
                startDownload = startDownload,
                title = title,
                viewCallback = viewCallback
            )
        }
    }
}
