package app.ads

import android.app.Dialog
import app.ads.Dialogs.showTaskDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.Api.ApiResponse
import app.ads.Api.VideoFormat
import app.download3.EntityDownloads
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrivia.video.downloader.databinding.DialogCopyrightBinding
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import com.melrivia.video.downloader.databinding.DialogRateBinding
import com.melrivia.video.downloader.databinding.DialogRenameBinding
import com.melrivia.video.downloader.databinding.DialogTaskBinding
import com.melrivia.video.downloader.databinding.ItemDownloadQualityBinding
import io.appmetrica.analytics.AppMetrica
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import files.FileNames
import time.Clock

/**
 * Builds and shows the dialogs of the video downloader.
 */
object Dialogs {

    var isRateDialogShown = false

    /**
     * Shows [dialog], or, while [loadingDialog] is on screen, shows it once that one is dismissed.
     */
    fun showDialogSafely(dialog: Dialog) {
        // runCatching absorbs any exception thrown by show(), so a failed show is silent. While
        // the loading dialog is up, its dismiss listener is replaced. If two dialogs are queued
        // behind the same loading dialog, only the one registered last appears.
        runCatching {
            if (loadingDialog?.isShowing == true) {
                // The dialog is shown from the loading dialog's dismiss callback, after the
                // loading dialog has closed.
                loadingDialog?.setOnDismissListener { dialog.show() }
            } else {
                dialog.show()
            }
        }
    }

    var pendingDialog: AlertDialog? = null
    var loadingDialog: AlertDialog? = null

    /** Forgets [dialog] as the loading dialog once it is closed, so later dialogs show at once. */
    fun removeDialog(dialog: Dialog) {
        // This is an identity check, so a different dialog passed here leaves the registered
        // loading dialog in place.
        if (loadingDialog === dialog) loadingDialog = null
    }

    /**
     * Creates the non-cancelable "Ads will be shown, please wait" dialog and keeps it
     * as [loadingDialog]. The dialog is not shown here.
     */
    fun showLoadingDialog(activity: FragmentActivity, listener: () -> Unit): AlertDialog {
        val view = activity.layoutInflater.inflate(R.layout.dialog_ads_will_be_shown, null, false)
        // This is only a presence check. Inflating a layout without the progress bar fails here
        // with a named resource instead of later.
        view.findViewById<ProgressBar>(R.id.customCircularProgressBar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.customCircularProgressBar)
            )
        // Back and outside touches are both disabled. Only code that calls dismiss() can close
        // this dialog, which then releases any dialog waiting in showDialogSafely.
        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).create()
            .apply { setCanceledOnTouchOutside(false); setCancelable(false) }

        // The listener runs in the activity's lifecycle scope, so it is dropped if the activity is
        // destroyed before it is dispatched.
        activity.lifecycleScope.launch { listener() }
        if (!activity.isFinishing) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Registering the dialog here, before it is shown, makes later showDialogSafely calls wait
        // on it once it is on screen.
        loadingDialog = dialog
        return dialog
    }

    fun ActivityMainNew.showNoVideoDialog(url: String, isYoutube: Boolean, onShown: () -> Unit, onGotIt: () -> Unit) {

        val view =
            layoutInflater.inflate(R.layout.dialog_btn_download_inactive, null, false)

        val btnGotIt = view.findViewById<Button>(R.id.b_got_it)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.b_got_it)
            )
        val llReportToUs = view.findViewById<LinearLayout>(R.id.ll_report_to_us)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ll_report_to_us)
            )
        view.findViewById<TextView>(R.id.tv_no_video_resource_found_desc)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(R.id.tv_no_video_resource_found_desc)
            )
        val tvNoYt = view.findViewById<TextView>(R.id.tv_no_yt)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_no_yt)
            )
        val tvReportToUs = view.findViewById<TextView>(R.id.tv_report_to_us)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_report_to_us)
            )


        // When isYoutube is true, back and outside touches do nothing, and only the dialog's two
        // clickable views close it.
        val cancelable = !isYoutube
        val dialog =
            AlertDialog.Builder(this).setView(view).setCancelable(cancelable).create()
                .apply { setCanceledOnTouchOutside(cancelable) }

        // The label is wrapped in HTML underline tags and parsed. On API 24+ the flag-taking
        // fromHtml overload is used, and older versions fall back to the single-argument form.
        val underlinedLabel = "<u>" + getString(R.string.new_report_to_us) + "</u>"
        tvReportToUs.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                underlinedLabel,
                Html.FROM_HTML_MODE_LEGACY
            )
            else Html.fromHtml(underlinedLabel)

        // The extra notice appears only when both conditions hold, for example isYoutube true and
        // a URL containing "google". Any other combination hides it.
        tvNoYt.visibility = if (isYoutube && url.contains("google")) View.VISIBLE else View.GONE

        llReportToUs.setOnClickListener {
            dialog.dismiss()
        }

        btnGotIt.setOnClickListener {
            // onGotIt runs before dismiss, so the caller still sees the dialog open during the
            // callback.
            onGotIt.invoke()
            dialog.dismiss()
        }

        // A finishing activity gets no dialog, and onShown is not called then either.
        if (!isFinishing) {
            // onShown is called right after this call, even when showDialogSafely has only queued
            // the dialog behind a loading dialog.
            showDialogSafely(dialog)
            onShown.invoke()
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun showYoutubeHelpDialog(
        activity: ActivityHost,
        onInstagram: () -> Unit,
        onFacebook: () -> Unit,
        onTiktok: () -> Unit,
    ) {
        val view =
            activity.layoutInflater.inflate(R.layout.dialog_btn_download_inactive_youtube, null, false)

        val buttonGotIt = view.findViewById<Button>(R.id.b_got_it)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.b_got_it)
            )
        view.findViewById<ImageView>(R.id.iv_no_video_resource_found)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_no_video_resource_found)
            )
        val linearLayoutTikTok = view.findViewById<LinearLayout>(R.id.ll_dm)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ll_dm)
            )
        val linearLayoutFacebook = view.findViewById<LinearLayout>(R.id.ll_fb)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ll_fb)
            )
        val linearLayoutInstagram = view.findViewById<LinearLayout>(R.id.ll_ig)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ll_ig)
            )
        view.findViewById<TextView>(R.id.tv_no_video_resource_found_desc)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(R.id.tv_no_video_resource_found_desc)
            )
        view.findViewById<TextView>(R.id.you_can_dwnld)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.you_can_dwnld)
            )

        // The builder keeps AlertDialog's default cancelable setting, so back and outside touches
        // close this dialog without calling any of the three callbacks.
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .create()

        val underlinedLabel = "<u>" + activity.getString(R.string.got_it) + "</u>"

        buttonGotIt.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(underlinedLabel, Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(underlinedLabel)

        buttonGotIt.setOnClickListener {
            dialog.dismiss()
        }

        // Each row runs its own callback first and then dismisses. The same order holds for the
        // other two rows.
        linearLayoutInstagram.setOnClickListener {
            onInstagram()
            dialog.dismiss()
        }

        linearLayoutFacebook.setOnClickListener {
            onFacebook()
            dialog.dismiss()
        }

        linearLayoutTikTok.setOnClickListener {
            onTiktok()
            dialog.dismiss()
        }

        // The analytics event is sent before the finishing check, so it is reported even when the
        // dialog is not shown.
        AppMetrica.reportEvent("Main", hashMapOf<String, Any>("Browse Screen" to "YT_PopUp_Shown"))

        if (!activity.isFinishing) {
            showDialogSafely(dialog)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    /**
     * Holds known file sizes by URL. Both showDownload's single-URL path and startAcceptedDownload
     * read it as a fallback when no size is passed.
     */
    val sizeCache = mutableMapOf<String, Long>()

    fun showTaskDialog(activity: ActivityHost, link: String, onDownload: () -> Unit) {

        val binding = DialogTaskBinding.inflate(activity.layoutInflater)

        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
        dialog.setContentView(binding.root)

        dialog.setOnShowListener { }
        // The sheet is not cancelable, so only Cancel or OK can close it.
        dialog.setCancelable(false)

        binding.tvTitle.text = link

        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnOk.setOnClickListener {
            // The callback runs before dismiss, so a caller that navigates away still gets the
            // click.
            onDownload.invoke()
            dialog.dismiss()
        }

        dialog.setOnDismissListener { }

        val adsContainer = binding.flAdsContainer
        // The native ad is requested into the sheet's container before the sheet is shown.
        Ads.showNativeForPlacement(activity, adsContainer, false, "task_dialog")

        showDialogSafely(dialog)

    }

    fun showCopyrightDialog(activity: ActivityHost, onAccept: () -> Unit) {

        val view = activity.layoutInflater.inflate(R.layout.dialog_copyright_content, null, false)

        val binding = DialogCopyrightBinding.bind(view)
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)


        dialog.setContentView(binding.root)


        // This is a countdown in seconds. The button shows 3, then 2 and 1, and at 0 the terms are
        // accepted automatically unless the user closed the sheet first.
        var time = 3
        binding.buttonDownload.text = activity.getString(R.string.accept_1, "$time")

        binding.btLinkCancel.setOnClickListener {
            dialog.dismiss()
        }

        binding.buttonDownload.setOnClickListener {
            onAccept()
            dialog.dismiss()
        }

        showDialogSafely(dialog)

        // The loop runs only while the sheet is on screen. Cancel dismisses it, which ends the
        // countdown without calling onAccept.
        activity.lifecycleScope.launch {
            while (time > 0 && dialog.isShowing) {
                delay(1000) // Ждем секунду
                // Accept or cancel during that second has already closed the dialog
                if (!dialog.isShowing) return@launch
                time--
                binding.buttonDownload.text = activity.getString(R.string.accept_1, "$time")
                // Reaching 0 behaves like tapping accept: onAccept runs once and the sheet closes.
                if (time == 0) {
                    onAccept()
                    dialog.dismiss()
                    return@launch
                }
            }
        }
    }

    fun showDeleteConfirmDialog(context: Context, onDelete: () -> Unit) {
        // The negative button has no listener, so Cancel only closes the dialog. onDelete runs
        // only from the positive button.
        val dialog = AlertDialog.Builder(context)
            .setMessage(R.string.delete_request_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(
                R.string.delete
            ) { _, _ ->
                onDelete()
            }.create()
        showDialogSafely(dialog)
    }

    /**
     * The opt-in covers Deferred.getCompleted, which startAcceptedDownload calls on the size value
     * made here.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun showDownload(
        activity: ActivityHost,
        apiResponse: ApiResponse,
        urlPage: String,
        fromBrowser: Boolean,
        onDownloadStarted: (String, Boolean) -> Unit,
        onOpenDownloads: () -> Unit,
        isNewUrl: Boolean,
        isM3u8: Boolean,
        fileSize: Long?,
        videoUrl: String?,
        bindingDialog: DialogDownloadBinding,
        bsd: BottomSheetDialog,
        thumbnailFlow: Flow<Bitmap>?,
        isShowCopyrightDialog: () -> Boolean
    ) {
        val ivThumbnail = bindingDialog.ivThumbnail
        if (thumbnailFlow != null) {
            // Each emitted bitmap replaces the thumbnail. Collection stops with the activity's
            // lifecycle scope.
            thumbnailFlow.onEach(ivThumbnail::setImageBitmap).launchIn(activity.lifecycleScope)
        }

        // Fetches the title when the response came without one
        activity.lifecycleScope.launch {
            // The title is looked up from the first format's URL. An empty format list makes
            // formats[0] throw, and the empty catch absorbs that along with fetch failures,
            // leaving the title blank.
            if (!apiResponse.title.isBlank()) return@launch
            try {
                val title = Utils.fetchTitle(activity, apiResponse.formats[0].url)
                apiResponse.title = title
                bindingDialog.tvTitle.text = title
            } catch (e: Exception) {
            }
        }

        // When videoUrl equals one fixed address, the thumbnail is replaced by a bundled drawable.
        if (videoUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") {
            ivThumbnail.setImageResource(R.drawable.test_video)
        }

        val flAdsContainer = bindingDialog.flAdsContainer
        val ivClose = bindingDialog.ivClose
        val ivRename = bindingDialog.ivRename
        val tvFileName = bindingDialog.tvFileName

        if (isNewUrl) {
            Log.d("showIsNewUrl", urlPage)
            bsd.setOnShowListener { }
            // Mirrors the adapter's selection through its onQualitySelected callback. It starts at
            // 0, the first format, until a row is tapped.
            var selectedPosition = 0
            // The thumbnail is loaded from the URL only when no thumbnail flow was supplied.
            // Otherwise the flow feeds the image.
            if (thumbnailFlow == null) {
                activity.lifecycleScope.launch {
                    ThumbnailCoroutine(videoUrl ?: urlPage, bindingDialog, apiResponse, videoUrl ?: urlPage).run()
                }
            }
            ivThumbnail.clipToOutline = true
            bindingDialog.tvTitle.text = apiResponse.title

            val name = FileNames.sanitize(apiResponse.filename)
            // Only the "mp4" ending is replaced: "clipmp4" and "clip.mp4" both become "clip.mp4",
            // while a name with no such ending gets ".mp4" appended.
            var fileName = if (name.endsWith("mp4", true)) {
                name.dropLast(3).removeSuffix(".") + ".mp4"
            } else {
                name + ".mp4"
            }
            tvFileName.text = fileName
            ivRename.setOnClickListener {
                // The rename result updates the variable that the adapter's name provider and the
                // download closure both read, so a rename before tapping Download is used.
                showRenameDialog(activity, fileName) { newName ->
                    fileName = newName
                    tvFileName.text = newName
                }
            }

            var selectedResponse: ApiResponse? = null
            activity.lifecycleScope.launch {
                Utils.loadDetails(activity, bindingDialog, apiResponse, urlPage)
            }
            // Lists the qualities and wires the download button
            activity.lifecycleScope.launch {
                selectedResponse = apiResponse
                // The adapter keeps its own selected index for highlighting and reports taps
                // through the callback. The sheet's download uses selectedPosition, not the
                // adapter's field.
                bindingDialog.rvQuality.adapter = QualityAdapter(
                    activity.lifecycleScope,
                    selectedResponse?.formats ?: apiResponse.formats,
                    { position -> selectedPosition = position },
                    { fileName },
                    { bsd.dismiss() }
                )
                // The listener is attached only after this coroutine runs, so a tap before that
                // does nothing.
                bindingDialog.btnDownload.setOnClickListener {
                    // Starts the chosen quality's download, then opens the downloads list.
                    val download: () -> Unit = {
                        val format = apiResponse.formats.getOrNull(selectedPosition)
                        val url = format?.url ?: apiResponse.downloadUrl.ifEmpty { videoUrl ?: urlPage }
                        activity.lifecycleScope.launch {
                            Api.download(
                                format?.size ?: apiResponse.size ?: 0L,
                                activity.applicationContext,
                                fileName,
                                url,
                                Utils.extractHost(urlPage) ?: urlPage,
                                urlPage,
                                format?.formatId,
                                apiResponse.thumbnailUrl,
                                apiResponse.duration,
                                apiResponse.cookies,
                                apiResponse.referer,
                                { absolutePath: String ->
                                    bsd.cancel()
                                    // This path shows no interstitial, so the started callback
                                    // always gets false for the ad flag.
                                    onDownloadStarted(absolutePath, false)
                                    showTaskDialog(activity, File(absolutePath).name) {
                                        onOpenDownloads()
                                    }
                                },
                                fromBrowser
                            )
                        }
                    }
                    if (isShowCopyrightDialog()) showCopyrightDialog(activity, download) else download()
                }
            }

            ivClose.setOnClickListener { bsd.dismiss() }
            Ads.showNativeForPlacement(activity, flAdsContainer, false, "download_dialog")
            bsd.setOnDismissListener { }
            showDialogSafely(bsd)
        } else {
            Log.d("showIfUrlIsAlreadyOpen", urlPage)
            bsd.setOnShowListener { }
            var sizeDeferred: Deferred<Long>? = null
            bindingDialog.pbQuality.visibility = View.VISIBLE
            activity.lifecycleScope.launch {
                // The size comes from fileSize, then the cache entry for videoUrl or urlPage, then
                // 0. The progress bar hides once the value resolves.
                val deferred = async { fileSize ?: sizeCache[videoUrl ?: urlPage] ?: 0L }
                // This is stored for startAcceptedDownload, which reads it only if it has already
                // completed.
                sizeDeferred = deferred
                deferred.await()
                bindingDialog.pbQuality.visibility = View.GONE
            }
            ivThumbnail.clipToOutline = true
            activity.lifecycleScope.launch {
                Utils.loadDetails(activity, bindingDialog, apiResponse, urlPage)
            }

            var fileName = FileNames.sanitize(apiResponse.filename)
            // The ".mp4" ending is normalised only when present, ignoring case. For example,
            // "clip.MP4" becomes "clip.mp4", while "clip.webm" stays as it is, with no extension
            // added.
            if (fileName.endsWith("mp4", true)) {
                fileName = fileName.dropLast(3).removeSuffix(".") + ".mp4"
            }
            tvFileName.text = fileName
            ivRename.setOnClickListener {
                showRenameDialog(activity, fileName) { newName ->
                    fileName = newName
                    tvFileName.text = newName
                }
            }

            // Read once when the sheet opens. Accepting later sets only this local copy, so the
            // next taps in the same sheet skip the warning.
            var isWarningAccepted =
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("isWarningAccepted", false)

            fun downloadM3U8(url: String) {
                // The name goes through a Ref holder so downloadM3u8 can replace it. The name
                // derived from the URL is copied back, and the sheet's later reads use it.
                val fileNameRef = Ref.ObjectRef<String?>().apply { element = fileName }
                downloadM3u8(url, fileNameRef, activity, apiResponse, bsd, onDownloadStarted, urlPage, onOpenDownloads)
                fileName = fileNameRef.element ?: fileName
            }

            fun downloadIsAccepted(url: String) {
                // The size is passed as the still-pending Deferred and the current name as a Ref.
                // startAcceptedDownload reads both when its coroutine runs.
                val sizeDeferredRef = Ref.ObjectRef<Deferred<Long?>?>().apply { element = sizeDeferred }
                val fileNameRef = Ref.ObjectRef<String?>().apply { element = fileName }
                startAcceptedDownload(
                    activity, fromBrowser, apiResponse, url, sizeDeferredRef, fileNameRef, bsd, onDownloadStarted, urlPage, onOpenDownloads
                )
            }

            bindingDialog.btnDownload.setOnClickListener {
                // Both download paths here use videoUrl when present and fall back to urlPage
                // otherwise.
                val url = videoUrl ?: urlPage
                val download: () -> Unit = {
                    if (isM3u8) downloadM3U8(url) else downloadIsAccepted(url)
                }
                if (isShowCopyrightDialog()) {
                    showCopyrightDialog(activity, download)
                } else if (!isWarningAccepted) {
                    showContentWarningDialog(activity) { accepted ->
                        if (accepted) {
                            isWarningAccepted = true
                            download()
                        }
                    }
                } else {
                    download()
                }
            }
            ivClose.setOnClickListener { bsd.dismiss() }
            Ads.showNativeForPlacement(activity, flAdsContainer, false, "download_dialog")
            bsd.setOnDismissListener { }
            bsd.setOnCancelListener { }
            showDialogSafely(bsd)
        }

        // Storage permission is requested after the sheet is shown when it is missing on API 23+.
        // Both read and write are requested, with request code 1. Each path through this method
        // reaches this check.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                1
            )
        }
    }

    fun showDownloadDialog(
        activity: ActivityFunction,
        apiResponse: ApiResponse,
        urlPage: String,
        onDownloadStarted: (String, Boolean) -> Unit,
        onOpenDownloads: () -> Unit
    ) {
        val bindingDialog = DialogDownloadBinding.inflate(activity.layoutInflater)
        val bsd = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
        bsd.setContentView(bindingDialog.root)
        showDownload(
            activity, apiResponse, urlPage, false, onDownloadStarted, onOpenDownloads, true, false,
            null, null, bindingDialog, bsd, null
        ) { false }
    }

    // Ratings outside 0..5 leave the stars unchanged
    fun setStarRating(rating: Ref.IntRef, binding: DialogRateBinding) {
        if (rating.element !in 0..5) return
        val imageViews = listOf(binding.ivStar1, binding.ivStar2, binding.ivStar3, binding.ivStar4, binding.ivStar5)
        for ((index, iv) in imageViews.withIndex()) {
            // For example, a rating of 3 fills the stars at indexes 0, 1 and 2 and greys out 3 and
            // 4. A rating of 0 greys out all five.
            val filled = index < rating.element
            iv.setImageResource(
                if (filled) R.drawable.ic_star_yellow else R.drawable.ic_star_gray
            )
        }
    }


    fun showRenameDialog(activity: ActivityHost, fileName: String, onRename: (String) -> Unit) {

        val view = activity.layoutInflater.inflate(R.layout.dialog_rename, null, false)
        val binding = DialogRenameBinding.bind(view)


        val mDialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .create()

        // The current name is both the hint and the prefilled text, so the hint shows only after
        // the user clears the field.
        binding.etFilename.hint = fileName
        binding.etFilename.setText(fileName)
        binding.tvBtnCancel.setOnClickListener { mDialog.dismiss() }

        binding.tvBtnRename.setOnClickListener {

            // Whatever the field holds, including an empty string, is passed on without changes.
            onRename(binding.etFilename.text.toString())
            mDialog.dismiss()

        }

        if (!activity.isFinishing) {
            showDialogSafely(mDialog)
            mDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        }
    }

    fun showContentWarningDialog(activity: ActivityHost, onResult: (Boolean) -> Unit) {

        val view = activity.layoutInflater.inflate(R.layout.fragment_dialog_content_warning, null, false)

        val btCancelAttention = view.findViewById<Button>(R.id.bt_cancel_attention)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.bt_cancel_attention)
            )
        val btContinue = view.findViewById<Button>(R.id.bt_continue)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.bt_continue)
            )
        view.findViewById<TextView>(R.id.tv_content_warning)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_content_warning)
            )
        view.findViewById<TextView>(R.id.tv_title_warning)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title_warning)
            )


        // The dialog keeps AlertDialog's default cancelable setting. Backing out closes it without
        // calling onResult, so the caller sees neither true nor false.
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .create()

        btContinue.setOnClickListener {
            onResult.invoke(true)
            dialog.dismiss()

        }

        btCancelAttention.setOnClickListener {
            onResult.invoke(false)
            dialog.dismiss()

        }



        if (!activity.isFinishing) {
            showDialogSafely(dialog)
            dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        }
    }


    /**
     * Shows one row per format, labelled by height. A tapped row becomes the highlighted selection
     * and is reported through onQualitySelected.
     */
    class QualityAdapter(
        val lifecycleScope: LifecycleCoroutineScope,
        val formats: List<VideoFormat?>,
        val onQualitySelected: (Int) -> Unit,
        val fileNameProvider: () -> String,
        val onCancel: () -> Unit
    ) :
        RecyclerView.Adapter<QualityAdapter.QualityViewHolder>() {

        /**
         * Index of the highlighted row. It starts at 0, so the first format appears selected
         * before any tap.
         */
        var selectedPosition = 0

        inner class QualityViewHolder(val binding: ItemDownloadQualityBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = formats.size

        override fun onBindViewHolder(holder: QualityViewHolder, position: Int) {
            // A null format returns before anything is set, so that row keeps whatever its
            // recycled view last showed.
            val format = formats[position] ?: return

            holder.binding.pb.visibility = View.GONE

            holder.binding.tvQuality.text = "${format.height}p"

            lifecycleScope.launch(Dispatchers.Main) {
                // A tap stores the position, then rebinds every row so exactly one background and
                // check mark match the new selection.
                holder.binding.root.setOnClickListener {
                    selectedPosition = position
                    notifyDataSetChanged()
                    onQualitySelected(position)
                }
                // The row's size, or a check mark where this quality is already downloaded
                FormatDownloadCoroutine(holder, format, this@QualityAdapter, position).run()
            }

            // The background and check mark follow selectedPosition at bind time. This is why the
            // tap handler calls notifyDataSetChanged.
            holder.binding.root.setBackgroundResource(
                if (position == selectedPosition) R.drawable.bcg_item_download_quality_selected
                else R.drawable.bcg_item_download_quality_unselected
            )

            holder.binding.ivCheck.visibility =
                if (position == selectedPosition) View.VISIBLE else View.GONE

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_download_quality, parent, false)
            val binding = ItemDownloadQualityBinding.bind(view)
            return QualityViewHolder(binding)
        }
    }
}

/**
 * Starts the m3u8 download of [url] from the download sheet: the name comes from the URL (written
 * back to [fileNameRef]), then the row is queued and the task sheet shown.
 */
internal fun downloadM3u8(
    url: String,
    fileNameRef: Ref.ObjectRef<String?>,
    activity: ActivityHost,
    apiResponse: ApiResponse,
    bsd: BottomSheetDialog,
    onDownloadStarted: (String, Boolean) -> Unit,
    urlPage: String,
    onOpenDownloads: () -> Unit
) {
    // The name is derived from the URL on the caller's thread before the coroutine starts. That
    // way the caller's read of fileNameRef right after this call already sees the new name.
    Log.d("downloadM3U8", url)
    AppMetrica.reportEvent("Main", hashMapOf<String, Any>("Browse Screen" to "popup_download_btn"))
    // Every ".mp4" and ".m3u8" is removed, wherever it appears, and ".mp4" is appended once. For
    // example, "video.m3u8" becomes "video.mp4" and "a.mp4.m3u8" becomes "a.mp4".
    fileNameRef.element = Utils.toVideoFileName(url).replace(".mp4", "").replace(".m3u8", "") + ".mp4"
    activity.lifecycleScope.launch(Dispatchers.IO) {
        val applicationContext = activity.applicationContext
        val sharedPreferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val defaultFolder =
            Utils.getStoragePath(activity) + "/Download/" + activity.getString(R.string.app_name)
        // A folder saved under "folderDownloads" wins. Otherwise files go to the storage path plus
        // "/Download/" plus the app name.
        val folder = sharedPreferences.getString("folderDownloads", File(defaultFolder).absolutePath)!!
        val path = folder + "/" + fileNameRef.element
        val item = EntityDownloads(
            path,
            url,
            1,
            0L,
            Utils.extractHost(url) ?: url,
            false,
            url,
            null,
            apiResponse.thumbnailUrl,
            apiResponse.duration,
            true
        )
        Api.downloadFileM3u8(applicationContext, item) { absolutePath: String ->
            bsd.cancel()
            val adShown = Ads.showInterstitial(activity, true) { }
            // If the recorded interstitial time lies after the current clock, it is pulled back to
            // now, but only when an ad was shown.
            if (adShown && Ads.lastInterstitialTime > Clock.now()) {
                Ads.lastInterstitialTime = Clock.now()
            }
            // The ad flag is passed along so the caller knows an interstitial is already on
            // screen.
            onDownloadStarted(absolutePath, adShown)
            showTaskDialog(activity, File(absolutePath).name) { onOpenDownloads() }
        }
    }
}

/**
 * Starts the direct download of [url] from the download sheet under the name in [fileNameRef], with
 * the size known so far, then shows the task sheet.
 */
internal fun startAcceptedDownload(
    activity: ActivityHost,
    fromBrowser: Boolean,
    apiResponse: ApiResponse,
    url: String,
    sizeDeferredRef: Ref.ObjectRef<Deferred<Long?>?>,
    fileNameRef: Ref.ObjectRef<String?>,
    bsd: BottomSheetDialog,
    onDownloadStarted: (String, Boolean) -> Unit,
    urlPage: String,
    onOpenDownloads: () -> Unit
) {
    AppMetrica.reportEvent("Main", hashMapOf<String, Any>("Browse Screen" to "popup_download_btn"))
    activity.lifecycleScope.launch {
        val applicationContext = activity.applicationContext
        var size = 0L
        try {
            // The cached size for the URL comes first. getCompleted throws while the size is still
            // pending, and the empty catch then leaves the size at 0.
            size = Dialogs.sizeCache[url] ?: sizeDeferredRef.element?.getCompleted() ?: 0L
        } catch (e: Exception) {
        }
        // This value is the URL's host, or the whole URL when no host can be extracted, and it
        // goes into the host slot of Api.download.
        val resolvedUrl = Utils.extractHost(url) ?: url
        // No format ID is passed, unlike the format-list path in showDownload. A missing name
        // becomes an empty string.
        Api.download(
            size,
            applicationContext,
            fileNameRef.element ?: "",
            url,
            resolvedUrl,
            urlPage,
            null,
            apiResponse.thumbnailUrl,
            apiResponse.duration,
            apiResponse.cookies,
            apiResponse.referer,
            { absolutePath: String ->
                bsd.cancel()
                val adShown = Ads.showInterstitial(activity, true) { }
                // As in downloadM3u8, a recorded interstitial time lying after now is reset to
                // now, but only when an ad was shown.
                if (adShown && Ads.lastInterstitialTime > Clock.now()) {
                    Ads.lastInterstitialTime = Clock.now()
                }
                onDownloadStarted(absolutePath, adShown)
                showTaskDialog(activity, File(absolutePath).name) { onOpenDownloads() }
            },
            fromBrowser
        )
    }
}
