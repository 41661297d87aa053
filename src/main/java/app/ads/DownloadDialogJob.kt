package app.ads

import android.content.Context
import android.util.Log
import android.text.format.Formatter
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import files.FileNames
import time.Clock
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * Holds everything one download bottom sheet needs. resultRef, selectedIndex and pathHolder are
 * shared Ref cells, so every handler built from them sees the same response, the row chosen in the
 * quality list and the file name written later.
 */
class DownloadDialogJob(private val resultRef: Ref.ObjectRef<Api.ApiResponse>, private val url: String, private val binding: DialogDownloadBinding, private val info: Api.ApiResponse, private val activity: ActivityHost, private val selectedIndex: Ref.IntRef, private val pathHolder: Ref.ObjectRef<String>, private val dialog: BottomSheetDialog, private val onCancel: () -> Unit, private val confirmCheck: () -> Boolean, private val useLegacyPath: Boolean, private val onDownload: (String, Boolean) -> Unit, private val title: String, private val isPlaylist: Boolean) {

    /**
     * Fetches fresh format info for url and fills the dialog; the result is written
     * into resultRef so the click handlers created here read the same response.
     */
    suspend fun run(scope: CoroutineScope) {
        // Suspends until the format request for url returns and replaces the response held in
        // resultRef. Everything below reads this new value, except the size label, which reads
        // info.
        resultRef.element = Api.waitFormats(url)
        resultRef.element.formats.size
        binding.progressLoading.visibility = View.GONE
        val rv = binding.recyclerView
        rv.visibility = View.VISIBLE
        // With fewer than two formats only the file size is shown, no quality list
        if (resultRef.element.formats.size < 2) {
            rv.visibility = View.GONE
            // The size shown comes from info, the response passed in, not from the one just
            // fetched. A null size or a size of 0 counts as unknown and takes the else branch.
            val resultSize = info.size
            if (resultSize != null && resultSize > 0L) {
                val sizeText = binding.textFileSize
                sizeText.text = Formatter.formatFileSize(activity, info.size!!)
                sizeText.visibility = View.VISIBLE
            } else {
                // An unknown size is requested in a coroutine on the activity's lifecycle scope.
                // run() returns without waiting, so the label appears later, and the request is
                // cancelled if the activity is destroyed.
                activity.lifecycleScope.launch {
                    val sizeText = binding.textFileSize
                    sizeText.text = Formatter.formatFileSize(activity, Utils.requestWithTimeout(url, false))
                    binding.textFileSize.visibility = View.VISIBLE
                }
            }
        } else {
            rv.visibility = View.VISIBLE
            // The adapter's first callback records the tapped row in selectedIndex, which
            // startDownload later uses to index formats. The second returns the current pathHolder
            // value. The third closes the sheet and calls onCancel.
            rv.adapter = Dialogs.QualityAdapter(activity.lifecycleScope, resultRef.element.formats, { index: Int -> selectedIndex.element = index }, {
                pathHolder.element
            }, {
                dialog.cancel()
                onCancel()
            })
        }
        // The listener gets every shared cell and flag, so it reads the selected index and the
        // response as they are when the button is clicked, not as they were here.
        binding.btnDownload.setOnClickListener(QualityDownloadClickListener(activity, info, dialog, url, title, confirmCheck, onCancel, onDownload, selectedIndex, pathHolder, resultRef, scope, useLegacyPath, isPlaylist))
    }

    /**
     * Starts the download on one of two routes: startDirectDownload when useLegacyPath is set,
     * which names the file from info.title, or startDownload, which uses the selected format.
     */
    class RetryDownloadStarter(private val useLegacyPath: Boolean, private val pathHolder: Ref.ObjectRef<String>, private val info: Api.ApiResponse, private val scope: CoroutineScope, private val activity: ActivityHost, private val resultRef: Ref.ObjectRef<Api.ApiResponse>, private val selectedIndex: Ref.IntRef, private val url: String, private val dialog: BottomSheetDialog, private val onDownload: (String, Boolean) -> Unit, private val title: String, private val onCancel: () -> Unit, private val isPlaylist: Boolean) : Function0<Unit> {
        override fun invoke() {
            if (useLegacyPath) {
                startDirectDownload(pathHolder, info, activity, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
            } else {
                startDownload(resultRef, selectedIndex, pathHolder, activity, isPlaylist, url, info, dialog, onDownload, title, onCancel)
            }
        }
    }

    class PendingDownloadStarter(private val useLegacyPath: Boolean, private val pathHolder: Ref.ObjectRef<String>, private val info: Api.ApiResponse, private val scope: CoroutineScope, private val activity: ActivityHost, private val resultRef: Ref.ObjectRef<Api.ApiResponse>, private val selectedIndex: Ref.IntRef, private val url: String, private val dialog: BottomSheetDialog, private val onDownload: (String, Boolean) -> Unit, private val title: String, private val onCancel: () -> Unit, private val isPlaylist: Boolean) : Function0<Unit> {
        override fun invoke() {
            if (useLegacyPath) {
                startDirectDownload(pathHolder, info, activity, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
            } else {
                startDownload(resultRef, selectedIndex, pathHolder, activity, isPlaylist, url, info, dialog, onDownload, title, onCancel)
            }
        }
    }

    class WarningAcceptHandler(private val activity: ActivityHost, private val info: Api.ApiResponse, private val dialog: BottomSheetDialog, private val url: String, private val title: String, private val confirmCheck: () -> Boolean, private val onCancel: () -> Unit, private val onDownload: (String, Boolean) -> Unit, private val selectedIndex: Ref.IntRef, private val pathHolder: Ref.ObjectRef<String>, private val resultRef: Ref.ObjectRef<Api.ApiResponse>, private val scope: CoroutineScope, private val useLegacyPath: Boolean, private val isPlaylist: Boolean) : Function1<Boolean, Unit> {
        override fun invoke(accepted: Boolean) {
            // A false value does nothing: no download starts and the preference is not written.
            if (accepted) {
                // When confirmCheck holds, the dialog closes and a pre-download screen is shown
                // first, which starts the download through PendingDownloadStarter.
                if (confirmCheck()) {
                    dialog.cancel()
                    Dialogs.showCopyrightDialog(activity, PendingDownloadStarter(useLegacyPath, pathHolder, info, scope, activity, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel, isPlaylist))
                } else if (useLegacyPath) {
                    startDirectDownload(pathHolder, info, activity, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
                } else {
                    startDownload(resultRef, selectedIndex, pathHolder, activity, isPlaylist, url, info, dialog, onDownload, title, onCancel)
                }
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isWarningAccepted", true).apply()
            }
        }
    }

    /**
     * Given to Api.download as the callback that receives an absolute file path.
     */
    class SaveLocationHandler(private val dialog: BottomSheetDialog, private val activity: ActivityHost, private val onDownload: (String, Boolean) -> Unit, private val title: String, private val onCancel: () -> Unit) : Function1<String, Unit> {
        override fun invoke(absolutePath: String) {
            // The sheet is closed before the interstitial and the task dialog are shown.
            dialog.cancel()
            // showInterstitial returns whether an interstitial was shown, and onDownload receives that
            // flag.
            val shown = Ads.showInterstitial(activity, true, callbackShown = TrackInterShownAction(title, activity))
            // Clamp the stored time so it is not later than the current one
            if (shown && Ads.lastInterShownTime > Clock.now()) {
                Ads.lastInterShownTime = Clock.now()
            }
            onDownload(absolutePath, shown)
            // Only the last path segment is shown. For example, /storage/x/Download/App/clip.mp4
            // gives clip.mp4.
            val name = File(absolutePath).name
            Dialogs.showTaskDialog(activity, name, InvokeAction(onCancel))
        }
    }

    companion object {
        /**
         * Picks the source URL, size and file name from the selected format, or from the response
         * itself when it lists no formats. It then calls Api.download in the activity's lifecycle
         * scope.
         */
        @JvmStatic
        fun startDownload(resultHolder: Ref.ObjectRef<Api.ApiResponse>, selectedIndex: Ref.IntRef, fileNameHolder: Ref.ObjectRef<String>, activity: ActivityHost, isPlaylist: Boolean, url: String, info: Api.ApiResponse, dialog: BottomSheetDialog, onDownload: (String, Boolean) -> Unit, title: String, onCancel: () -> Unit) {
            Analytics.logEvent("Browse Screen", "popup_download_btn", "Main")
            // With an empty formats list, the response's own url, size and title are used and
            // selectedIndex is ignored. Otherwise selectedIndex must be a valid index into
            // formats, or the lookup throws.
            val downloadUrl = if (resultHolder.element.formats.size == 0) resultHolder.element.url else resultHolder.element.formats[selectedIndex.element].url
            val fileSize = if (resultHolder.element.formats.size == 0) resultHolder.element.size else resultHolder.element.formats[selectedIndex.element].size
            val fileName = if (resultHolder.element.formats.size == 0) {
                // The title is used as it is, with no sanitizing and no added extension.
                resultHolder.element.title
            } else {
                val raw = FileNames.sanitize(resultHolder.element.formats[selectedIndex.element].makeUniqueFilename(fileNameHolder.element))
                // The name is forced to end in ".mp4", matching the suffix case-insensitively.
                // "clip.MP4" drops "MP4" to "clip.", removes the dot and becomes "clip.mp4".
                // "clipmp4" also becomes "clip.mp4", and "clip" becomes "clip.mp4".
                if (raw.endsWith("mp4", true)) {
                    raw.dropLast(3).removeSuffix(".") + ".mp4"
                } else {
                    raw + ".mp4"
                }
            }
            // The name is stored before the coroutine starts, so safeTitle below reads it, and so
            // does anything else holding pathHolder.
            fileNameHolder.element = fileName
            activity.lifecycleScope.launch {
                val appContext = activity.applicationContext
                // An unknown size is passed as 0.
                val sizeValue = fileSize ?: 0L
                val safeTitle = fileNameHolder.element
                // When extractHost returns null, the full url is used instead.
                val finalUrl = Utils.extractHost(url) ?: url
                val responseInfo = resultHolder.element
                // When useOwnUrl is set, the response's url is sent in place of the format's URL.
                val finalPageUrl = if (responseInfo.useOwnUrl) responseInfo.url else downloadUrl
                // getOrNull turns an empty formats list into a null formatId instead of throwing.
                val selectedFormat = responseInfo.formats.getOrNull(selectedIndex.element)
                val formatId = selectedFormat?.formatId
                val userAgent = resultHolder.element.userAgent
                val cookies = resultHolder.element.cookies
                val referer = info.referer
                val handler = SaveLocationHandler(dialog, activity, onDownload, title, onCancel)
                Log.d("Download", "user agent = $userAgent")
                Api.download(sizeValue, appContext, safeTitle, downloadUrl, finalUrl, finalPageUrl, formatId, info.thumbnailUrl, info.duration, cookies, referer, handler, isPlaylist)
            }
        }

        /**
         * Names the file from info.title using the same ".mp4" rule, builds a path under the app's
         * Download folder and runs DownloadM3u8Coroutine off the main thread.
         */
        @JvmStatic
        fun startDirectDownload(fileNameHolder: Ref.ObjectRef<String>, info: Api.ApiResponse, activity: ActivityHost, resultHolder: Ref.ObjectRef<Api.ApiResponse>, selectedIndex: Ref.IntRef, url: String, dialog: BottomSheetDialog, onDownload: (String, Boolean) -> Unit, title: String, onCancel: () -> Unit) {
            Analytics.logEvent("Browse Screen", "popup_download_btn", "Main")
            val name = FileNames.sanitize(info.title)
            fileNameHolder.element = if (name.endsWith("mp4", true)) {
                name.dropLast(3).removeSuffix(".") + ".mp4"
            } else {
                "$name.mp4"
            }
            val baseDir = Utils.getStoragePath(activity)
            // For example, base "/storage/emulated/0", app name "App" and name "clip.mp4" give
            // "/storage/emulated/0/Download/App/clip.mp4".
            val filePath = baseDir + "/Download/" + activity.getString(R.string.app_name) + File.separator + fileNameHolder.element
            // The work runs on Dispatchers.IO inside lifecycleScope, so it is cancelled when the
            // activity is destroyed.
            activity.lifecycleScope.launch(Dispatchers.IO) { DownloadM3u8Coroutine(info, activity, filePath, resultHolder, selectedIndex, url, dialog, onDownload, title, onCancel).run() }
        }
    }
}
