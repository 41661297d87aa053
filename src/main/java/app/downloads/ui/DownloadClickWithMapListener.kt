/*
 * Opens the same download dialog as DownloadClickListener, but with different callback objects and
 * a different order of steps. The metrics event is always reported. The analytics event is sent
 * only while the onboarding hint is still visible, so repeat clicks after the first do not send it
 * again. The hint is hidden only after Dialogs.showDownload returns.
 */
package app.downloads.ui

import android.graphics.Bitmap
import android.view.View
import app.ads.Analytics
import app.ads.Api
import app.ads.Dialogs
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class DownloadClickWithMapListener(
    private val activity: ActivityMainNew,
    private val apiResponse: Api.ApiResponse,
    private val contentLength: Long?,
    private val urlPage: String,
    private val isNewUrl: Boolean,
    private val isM3u8: Boolean,
    private val videoUrl  : String,
    private val bindingDialog: DialogDownloadBinding,
    private val bottomSheet: BottomSheetDialog,
    private val flow       : Flow<Bitmap?>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppMetrica.reportEvent(
            "Main",
            mapOf(
                "Browse Screen" to "anim_click_btn",
            )
        )
        // This check must run before the hint is hidden at the end of onClick, or the analytics
        // event would never fire.
        if (activity.onboardingHintView().visibility == View.VISIBLE) {
            Analytics.trackEvent("New Flow Video", "InfoTabDownload_Btn", "Main")
        }
        Dialogs.showDownload(
            activity,
            apiResponse,
            urlPage,
            true,
            DownloadStartCallback(activity, urlPage),
            OpenDownloadsListAction(activity),
            isNewUrl,
            isM3u8,
            apiResponse.size ?: contentLength,
            videoUrl,
            bindingDialog,
            bottomSheet,
            flow.filterNotNull(),
            ActivityFlagToggle(activity),
        )
        // The hint is hidden after the dialog call, whether or not the analytics event was sent.
        activity.onboardingHintView().visibility = View.GONE
    }
}
