/*
 * Records an analytics event and an AppMetrica event when the view is clicked, hides the
 * activity's onboarding hint, and then opens the download dialog through Dialogs.showDownload. All
 * page and video data comes in through the constructor and is only passed on. The callbacks for
 * the dialog are new objects built from the activity and the page URL on each click.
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

class DownloadClickListener(
    private val activity: ActivityMainNew,
    private val apiResponse: Api.ApiResponse,
    private val contentLength: Long?,
    private val urlPage: String,
    private val isNewUrl: Boolean,
    private val isM3u8: Boolean,
    private val videoUrl: String,
    private val bindingDialog: DialogDownloadBinding,
    private val bottomSheet: BottomSheetDialog,
    private val flow: Flow<Bitmap?>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Analytics.trackEvent("New Flow Video", "InfoTabDownload_Btn", "Main")
        AppMetrica.reportEvent(
            "Main",
            mapOf(
                "Browse Screen" to "anim_click_btn"
            )
        )
        // The hint is hidden before the dialog opens, whatever its current visibility.
        activity.onboardingHintView().visibility = View.GONE
        Dialogs.showDownload(
            activity,
            apiResponse,
            urlPage,
            true,
            DownloadPathCallback(activity, urlPage),
            OpenDownloadsAction(activity),
            isNewUrl,
            isM3u8,
            apiResponse.size ?: contentLength,
            videoUrl,
            bindingDialog,
            bottomSheet,
            flow.filterNotNull(),
            ConsumeFlagAction(activity),
        )
    }
}
