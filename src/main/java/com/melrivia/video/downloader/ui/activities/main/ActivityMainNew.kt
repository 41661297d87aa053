/*
 * Runs the app's main screen: a home view with search, in-app browser tabs, a files screen with
 * the download list, a folder grid of device videos, a PIN-locked private vault, and a download
 * sheet for videos found on a browsed page. Tabs are BrowserTab views kept in fileItems, with
 * currentTab as the index; openUrl loads pages into them, selectTab puts the active one into
 * flWebContainer or shows the home view, and saveTabs mirrors the list into the database. Found
 * videos arrive through TabListener, showParsedVideo or showDetectedVideoUrl and all end in
 * showViewWebDownload, which throttles repeats with seenPairs and canParse. Navigation works by
 * switching the visibility of layers in binding, and ad placements are shown or released by name
 * as each layer appears or leaves. Shared texts, clipboard links and notification intents are
 * routed into these same paths.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.misc.UiRunnable
import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdFlags
import app.ads.Ads
import app.ads.Analytics
import app.ads.Api
import app.ads.BottomSheetDismissClickListener
import app.ads.BottomSheetShowListener
import app.ads.DialogButtonHandler
import app.ads.DialogDismissListener
import app.ads.Dialogs
import app.ads.LocaleManager
import app.ads.NativeAdDisplayCallback
import app.ads.PendingIntentFlags
import app.ads.ShortcutBuilderFactory
import app.ads.StoragePermissions
import app.ads.Utils
import app.ads.Utils as FileUtils
import app.ads.getApp
import app.callbacks2.CallbackAdapter
import app.callbacks2.MultiCallback
import app.download3.EntityPrivateVault
import app.download3.EntityTab as TabEntry
import app.downloads.ui.AdSizeLayoutListener
import app.downloads.ui.Album
import app.downloads.ui.BannerAdSizeHandler
import app.downloads.ui.PlayerFilesAdapter
import app.downloads.ui.FilesModePinDialogClickListener
import app.downloads.ui.DownloadClickListener
import app.downloads.ui.DownloadClickWithMapListener
import app.downloads.ui.DownloadsAdapter
import app.downloads.ui.DownloadsListBinder
import app.downloads.ui.DownloadsViewModel
import app.downloads.ui.DialogButtonClickListener as StarRatingClickListener
import app.downloads.ui.DialogClickListener
import app.downloads.ui.StartPopupClickListener
import app.downloads.ui.FolderAdapter
import app.downloads.ui.NewTabInterShownReporter
import app.downloads.ui.LoadTabsFromDbCoroutine
import app.downloads.ui.MainBannerAdListener
import app.downloads.ui.ShowPlayerFilesPermissionCallback
import app.downloads.ui.MainBrowseClickListener
import app.downloads.ui.MainButtonClickListener
import app.downloads.ui.MainClickListener
import app.downloads.ui.MainNavClickListener
import app.downloads.ui.BrowserNavClickListener
import app.downloads.ui.BrowserButtonClickListener
import app.downloads.ui.MainToolbarClickListener
import app.downloads.ui.OnboardDismissListener
import app.downloads.ui.PrivateVaultAdapter
import app.downloads.ui.RatingDialogClickListener
import app.downloads.ui.RatingDialogClickListener as SecondStarClickListener
import app.downloads.ui.ShowPlayerFilesAction
import app.downloads.ui.SearchClickListener
import app.downloads.ui.SearchEditorActionListener
import app.downloads.ui.SearchFocusListener
import app.downloads.ui.SearchHintFocusListener
import app.downloads.ui.FinishedMenuOrFiveStarClickListener as FiveStarClickListener
import app.downloads.ui.UnwatchedDownloadsMonitor
import app.downloads.ui.ViewClickDispatcher
import app.downloads.ui.WebDownloadPreviewJob
import app.instagram.XvideosParser
import app.ui.listeners.RatingStarClickListener
import app.ui.listeners.visibilityChanged as onVisibilityChanged
import app.ui.MultiCallback as PermissionsResultCallback
import app.webview.BrowserTab
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ActivityMainBinding
import com.melrivia.video.downloader.databinding.DialogDownloadBinding as DialogWebDownloadBinding
import com.melrivia.video.downloader.databinding.DialogDownloadCompleteBinding
import com.melrivia.video.downloader.databinding.DialogRateBinding as DialogRateUsBinding
import com.melrivia.video.downloader.databinding.DialogStartOnboardBinding
import com.melrivia.video.downloader.databinding.ItemTabBinding
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.melrivia.video.downloader.ui.activities.main.NativeAdCallback
import com.melrivia.video.downloader.utils.OneDayPushScheduler
import com.melrivia.video.downloader.utils.PushScheduler
import compat.ContextHelper
import explore.ExploreFragment
import explore.ExploreScreenModel
import function.jobs.FunctionFocusChangeListener as WebSearchFocusListener
import function.jobs.SearchEditorActionListener as WebSearchEditorActionListener
import home.IntentResultListener
import instagram.resolveVideoUrl
import io.appmetrica.analytics.AppMetrica
import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.ArrayList
import java.util.Objects
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import patterns.UrlPattern
import shortcuts.ShortcutHelper
import vibration.VibrationPattern

//==================
// MAIN ACTIVITY
//==================
//region
class ActivityMainNew : AppCompatActivity() {
    /**
     * Helpers that carry a found video from page parsing to showParsedVideo; they take the
     * activity and the tabs as arguments and keep no state of their own.
     */
    class TabListener {
        suspend fun parseVideoPage(url: String, activity: ActivityMainNew, currentTab: BrowserTab, tab: BrowserTab) {
            // The start time is taken before parsing, so the "Parsing Time" bucket later reported
            // by showViewWebDownload includes the parse itself.
            val startedAt = Instant.now().toEpochMilli()
            // Parsing runs on the caller's dispatcher; only building the response and showing the
            // sheet move to Main below.
            val parsed = XvideosParser.parseVideo(url)

            if (parsed.isSuccess) {
                withContext(Dispatchers.Main) {
                    // The non-null assertion holds because this branch runs only when isSuccess is
                    // true.
                    val video = parsed.getOrNull()!!
                    run {
                        // Ignore results for a page the user has already left
                        if (activity.currentBrowserTab().url != video.url) return@run

                        // The file name is the title plus ".mp4"; for example, the title "Clip"
                        // gives "Clip.mp4".
                        val response = Api.ApiResponse("${video.title}.mp4").apply {
                            downloadUrl = video.url
                            thumbnailUrl = video.thumbUrl
                            duration = Utils.formatSecondsHms(video.duration)
                            // Formats are ordered by FormatComparator, then each one becomes a
                            // VideoFormat that points at video.url, with a missing resolution as 0
                            // and a size of one eighth of the detected value (8000 gives 1000), or
                            // 0 when absent; a null format list gives an empty mutable list.
                            formats = video.formats
                                ?.sortedWith(FormatComparator())
                                ?.map { detectedFormat ->
                                    Api.VideoFormat(
                                        height = detectedFormat.resolution ?: 0,
                                        size = detectedFormat.size?.div(8L) ?: 0L,
                                        url = video.url,
                                        formatId = detectedFormat.type
                                    )
                                }
                                ?.toMutableList()
                                ?: mutableListOf()
                            // The response's url field is filled with currentTab.cookies here.
                            this.url = currentTab.cookies
                        }
                        // The response is stored in Api.responseCache under video.url before the
                        // sheet is asked for.
                        Api.responseCache[video.url] = response

                        // The shown sheet is still subject to the seenPairs and canParse gates of
                        // showViewWebDownload.
                        activity.showParsedVideo(
                            video.url,
                            tab,
                            response,
                            startedAt = startedAt
                        )
                    }
                }
                // A successful parse returns here whether or not the sheet was shown; only a
                // failed parse reaches the two lines below.
                return
            }
            // On failure, the progress indicator on the download button is hidden and detection is
            // switched back on for the tab, so a later detection on the page can try again.
            activity.binding.pbWebBtnDownload.visibility = View.GONE
            currentTab.enabledDetectedVideoUrl = true
        }

        /**
         * Runs resolveVideoUrl on the IO dispatcher and suspends until it ends; its return value
         * is not used.
         */
        suspend fun resolveInBackground(url: String) {
            withContext(Dispatchers.IO) {
                resolveVideoUrl(url)
            }
        }

        /**
         * Asks Api.getApiResponse for the page and reacts through two callbacks: one for success
         * and one for error.
         */
        suspend fun requestApiResponse(
            activity: ActivityMainNew,
            url: String,
            tab: BrowserTab,
            startedAt: Long,
            currentTab: BrowserTab,
            onUpdate: (View, String) -> Unit
        ) {
            // On success, the sheet opens only while the current tab's url equals the second value
            // given to the callback, with response.size as the content length; on error, detection
            // is switched back on and onUpdate receives the progress view and the error text.
            Api.getApiResponse(
                activity.application,
                activity,
                url,
                { response, cookie ->
                    if (activity.currentBrowserTab().url == cookie) {
                        activity.showParsedVideo(
                            url,
                            tab,
                            response,
                            startedAt = startedAt,
                            contentLength = response.size
                        )
                    }
                },
                { error ->
                    currentTab.enabledDetectedVideoUrl = true
                    onUpdate(activity.binding.pbWebBtnDownload, error)
                }
            )
        }
    }


    private var isSortedAscending: Boolean = true

    /**
     * Builds a three-column grid over adapterItems; each Album is bound through a new
     * DownloadsListBinder, and because FolderAdapter holds the same list object, later refills
     * show after refreshGrid notifies it.
     */
    fun setupGrid() {
        val rot = { item: Any ->
            DownloadsListBinder(this)(item as Album)
        }

        val adapter = FolderAdapter(
            lifecycleScope,
            adapterItems,
            rot
        )
        binding.content.foldersList.layoutManager = GridLayoutManager(this, 3)
        binding.content.foldersList.adapter = adapter
    }

    /**
     * Opens the download bottom sheet for a found video, reports how long parsing took, starts the
     * preview job and points the download button at the sheet; the same tab and response pair, or
     * any video within 12 seconds of the last sheet, opens nothing.
     */
    fun showViewWebDownload(
        pageUrl: String, tab: BrowserTab,
        response: Api.ApiResponse,
        allowDownload: Boolean = true, isReparse: Boolean = false,
        sourceUrl: String = "", startTime: Long, contentLength: Long? = null,
    ) {
        // The tab and response pair is the key of the repeat check below and of the 60-second
        // forget timer.
        val pair = tab to response
        // A sheet is built only when the pair was not shown in the last 60 seconds, the page
        // address contains neither "preview" nor "blank", and canParse is true, which means no
        // sheet was opened in the last 12 seconds.
        if (!seenPairs.contains(pair) && !pageUrl.contains("preview") && !pageUrl.contains("blank") && canParse) {
            val dialogBinding = DialogWebDownloadBinding.inflate(layoutInflater)
            val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
            dialog.setContentView(dialogBinding.root)
            // The indicator appears as soon as a sheet is prepared, before the preview job runs.
            binding.downloadIndicator.visibility = View.VISIBLE
            response.apply {
                // formatState starts as null and is one flow shared by the preview job (as tag)
                // and by both click listeners below.
                val formatState = MutableStateFlow<Bitmap?>(null)

                val instant = Instant.now()
                val now = instant.toEpochMilli()

                val fullUrl = pageUrl
                // When extractHost gives null, the full page address is used as the event key
                // instead.
                val host = Utils.extractHost(fullUrl) ?: fullUrl

                // bucket of how long parsing took, in milliseconds
                val elapsed = now - startTime
                // Example: an elapsed time of 3500 ms gives "2-5sec", and exactly 10000 ms gives
                // "10andMore".
                val bucket = when {
                    elapsed < 2000L -> "0-2sec"
                    elapsed < 5000L -> "2-5sec"
                    elapsed < 10000L -> "5-10sec"
                    else -> "10andMore"
                }

                // The event parameter maps host to bucket, for example {"example.com": "2-5sec"}.
                val params = mapOf(host to bucket)

                AppMetrica.reportEvent("Parsing Time", params)

                if (url != null && !url!!.startsWith("http")) {
                    url = "https:" + url
                }
                // For the fixed page address that the "from_onboarding" intent opens in
                // onNewIntent, duration and size are set to fixed values in place of the parsed
                // ones.
                if (sourceUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
                    || pageUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
                ) {
                    duration = "00:00:20"
                    size = 6895488L
                }
                // The pair is recorded before the timers start; until canParse returns, every call
                // takes the else branch, whatever its tab or response.
                seenPairs.add(pair)
                canParse = false
                // Both timers run on lifecycleScope, so they end with the activity; the flags they
                // reset live in the activity and are gone then too.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(12000L)
                    canParse = true
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(60_000L)
                    // minusAssign with a set removes every entry equal to the pair, not just the
                    // first one.
                    seenPairs -= setOf(pair)
                }
                // The preview job runs on IO with the sheet's binding; WebDownloadService waits
                // inside this coroutine until the job's children finish.
                lifecycleScope.launch(Dispatchers.IO) {
                    WebDownloadService.webDownload(
                        response,
                        this@ActivityMainNew,
                        sourceUrl,
                        isReparse,
                        mainDialogBinding = dialogBinding,
                        tag = formatState,
                    )
                }
                logEvent("Main", "Browse Screen", "anim_auto_btn")
                // The first sheet clears the "isOnboarding" flag in "prefs".
                if (getSharedPreferences("prefs", MODE_PRIVATE)
                        .getBoolean("isOnboarding", true)
                ) {
                    val prefs = getSharedPreferences("prefs", MODE_PRIVATE)
                    prefs.edit { putBoolean("isOnboarding", false) }
                }
                // The very first sheet also clears "isFirstParsing" and shows the hint over the
                // download button; tapping the hint opens this sheet through
                // DownloadClickListener, and a back press in onCreate's handler hides it.
                if (getSharedPreferences("prefs", MODE_PRIVATE)
                        .getBoolean("isFirstParsing", true)
                ) {
                    val prefs = getSharedPreferences("prefs", MODE_PRIVATE)
                    prefs.edit { putBoolean("isFirstParsing", false) }
                    onboardingHintView().visibility = View.VISIBLE
                    onboardingHintView().setOnClickListener(
                        DownloadClickListener(
                            this@ActivityMainNew,
                            response,
                            contentLength,
                            pageUrl,
                            allowDownload,
                            isReparse,
                            sourceUrl,
                            dialogBinding,
                            dialog,
                            formatState
                        )
                    )
                }
                // From now on, a tap on the download button opens this sheet, until
                // resetDownloadButton brings back the grey-state listener.
                binding.thumbnailImage.setOnClickListener(
                    DownloadClickWithMapListener(
                        this@ActivityMainNew,
                        response,
                        contentLength,
                        pageUrl,
                        allowDownload,
                        isReparse,
                        sourceUrl,
                        dialogBinding,
                        dialog,
                        formatState
                    )
                )
            }
        } else {
            val value = indexMap[tab]
            seenPairs.contains(pair)
            Objects.toString(value)
        }
    }

    private val currentTabs = arrayListOf<Any>()
    /**
     * Cleared on the next user interaction by onUserInteraction.
     */
    var isNetworkReady = false
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Guards the block at the end of onResume that asks for notification permission or schedules
     * pushes, so that block runs once per activity instance.
     */
    private var isAdsEnabled = false
    private var currentPath = ""
    /**
     * Set in onStop after the placements are released; onResume clears it and reloads the files
     * native ad only when the files layer is visible.
     */
    private var adsPendingReload = false
    private var isAdLoaded = false
    /**
     * Resumed, paused and destroyed along with the activity; while it is null, showFilesScreen may
     * take the banner path.
     */
    var nativeAdView: AdView? = null
    var isLoading = false

    /**
     * Results of a started activity are handed to MultiCallback with this activity.
     */
    val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> MultiCallback(0, this).onActivityResult(result) }

    /**
     * The grant map of the multi-permission request is handed to PermissionsResultCallback.
     */
    val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { uri -> PermissionsResultCallback(0, this).onActivityResult(uri) }

    /**
     * Set to ShowPlayerFilesAction by requestStoragePermission before the storage request is made.
     */
    var onBackCallback: () -> Unit = {}

    /**
     * viewModel and vm both come from viewModels() for the same class and owner, so they resolve
     * to the same stored instance.
     */
    private val viewModel: DownloadsViewModel by viewModels()
    var lastOpenedUrl: String = ""
    /**
     * A clipboard link equal to this value does not raise the link dialog in onWindowFocusChanged.
     */
    var lastClipboardUrl: String = ""
    private var isFirstRun = true
    /**
     * Set to false after a push deeplink has been opened in onNewIntent.
     */
    var deepLinkHandled = true
    private var isFirstOpen = true
    /**
     * Tab and response pairs that opened a sheet in the last 60 seconds; see showViewWebDownload.
     */
    val seenPairs = arrayListOf<Pair<BrowserTab, Api.ApiResponse>>()
    /**
     * False for 12 seconds after any sheet opens, which blocks every new sheet in that time.
     */
    var canParse = true
    private val pendingMap = mutableMapOf<String, String>()
    var lastTitle = ""
    private val indexMap = mutableMapOf<BrowserTab, Int>()

    /**
     * When true, the next files-mode visit rescans storage even if adapterItems is already filled;
     * the rescan sets it back to false.
     */
    var isGridVisible = false
    /**
     * The albums of device videos, refilled on a background thread by mode 1 of
     * updateScreenForMode and shown by the grid of setupGrid.
     */
    val adapterItems = ArrayList<Album>()

    /**
     * Both are created on first use; intentCallback finishes the activity, and intentHandler is
     * handed to request in onCreate when the launch intent has an action.
     */
    private val intentCallback by lazy { IntentCallback { finish() } }
    private val intentHandler by lazy { IntentHandler(this) { intentCallback.invoke() } }

    companion object {
        const val DEFAULT_MODE = 0

        // The private vault's steps under the names the PIN pad calls them by
        fun publishVideoFiles(activity: ActivityMainNew) = activity.refreshGrid()
        /**
         * openPrivateVault hides the PIN pad and loads the vault, and resetPin flashes the dots
         * and clears the entry.
         */
        fun openPrivateVault(activity: ActivityMainNew) = activity.setResultOk()
        fun resetPin(activity: ActivityMainNew, pinInput: Ref.ObjectRef<String>) = activity.flashWarning(pinInput)

        // Modes: 0 = quick access, 1 = files, 2 = private vault
        fun updateScreenForMode(screenMode: Ref.IntRef, activity: ActivityMainNew) {
            // Each mode sets the three section labels (bold with a visible underline for the
            // chosen one) and the containers that show; the mode is read from the IntRef that
            // showFilesScreen shares with the label click listeners.
            with(activity) {
                when (screenMode.element) {
                    0 -> {
                        binding.containerAdviewBannerAdult.visibility = View.GONE
                        binding.content.tabQuick.setTypeface(null, Typeface.BOLD)
                        binding.content.lineQuick.visibility = View.VISIBLE
                        binding.content.tabFiles.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineFiles.visibility = View.INVISIBLE
                        binding.content.tabPrivate.setTypeface(null, Typeface.NORMAL)
                        binding.content.linePrivate.visibility = View.INVISIBLE

                        binding.content.mainButtons.visibility = View.VISIBLE
                        binding.content.containerFiles.visibility = View.GONE
                        binding.content.insidePrivate.visibility = View.GONE
                        binding.content.privateVaultHeader.visibility = View.VISIBLE

                        // Quick access redraws the grid from whatever adapterItems holds, without
                        // scanning storage.
                        refreshGrid()
                    }

                    1 -> {
                        binding.containerAdviewBannerAdult.visibility = View.GONE
                        binding.content.tabQuick.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineQuick.visibility = View.INVISIBLE
                        binding.content.tabFiles.setTypeface(null, Typeface.BOLD)
                        binding.content.lineFiles.visibility = View.VISIBLE
                        binding.content.tabPrivate.setTypeface(null, Typeface.NORMAL)
                        binding.content.linePrivate.visibility = View.INVISIBLE

                        binding.content.mainButtons.visibility = View.GONE
                        binding.content.containerFiles.visibility = View.VISIBLE
                        binding.content.insideFiles.visibility = View.VISIBLE
                        binding.content.quickAccess.visibility = View.GONE
                        binding.content.filesDetail.visibility = View.GONE
                        binding.content.insidePrivate.visibility = View.GONE
                        binding.content.privateVaultHeader.visibility = View.VISIBLE

                        // The scan runs off the main thread, and its results reach the grid only
                        // through publishVideoFiles on Main.
                        lifecycleScope.launch(Dispatchers.IO) {

                            // Walks the tree collecting video files, skipping folders that hold a .nomedia file
                            fun collectVideoFiles(file: File, videoFiles: MutableList<File>) {
                                // A file counts as a video when its MIME type contains "video" in
                                // any case, for example "video/mp4"; any other file is ignored.
                                if (file.isFile) {
                                    val mimeType = Utils.getMimeType(file)
                                    if (mimeType != null && mimeType.contains("video", true)) {
                                        videoFiles.add(file)
                                        return
                                    }
                                }
                                if (file.isDirectory) {
                                    // listFiles gives null for an unreadable directory; such a
                                    // directory is listed again below, and the null result makes
                                    // that call do nothing.
                                    val children = file.listFiles()
                                    if (children != null) {
                                        var hasNoMedia = false
                                        for (child in children) {
                                            // A single child whose name ends in ".nomedia"
                                            // excludes the whole directory and everything beneath
                                            // it.
                                            if (child.name.endsWith(".nomedia")) {
                                                hasNoMedia = true
                                            }
                                        }
                                        if (hasNoMedia) {
                                            return
                                        }
                                    }
                                    file.listFiles()?.forEach { collectVideoFiles(it, videoFiles) }
                                }
                            }

                            // The scan runs only on the first visit, when the list is empty, or
                            // when isGridVisible asks for it; otherwise the existing albums are
                            // published again unchanged.
                            if (adapterItems.isEmpty() || isGridVisible) {
                                isGridVisible = false
                                val videoFiles = mutableListOf<File>()
                                // A null primary storage path skips the primary root.
                                val path = Utils.getStoragePath(activity)

                                path?.let { collectVideoFiles(File(it), videoFiles) }

                                // getExternalFilesDirs returns one app-specific directory per
                                // storage volume; index 1 is used only when a second entry exists
                                // and is not null.
                                val extDirs = getExternalFilesDirs(null)
                                val extRoot = if (extDirs.size >= 2 && extDirs[1] != null) {
                                    Utils.normalizeStoragePath(activity, extDirs[1])
                                } else {
                                    null
                                }

                                extRoot?.let { collectVideoFiles(File(it), videoFiles) }

                                val albums = mutableListOf<Album>()

                                // Albums are grouped by the parent folder's name only, so
                                // /a/Camera/x.mp4 and /b/Camera/y.mp4 end up in the one album
                                // "Camera", in the order files were found.
                                for (file in videoFiles) {
                                    val folderPath = file.parentFile?.name.orEmpty()
                                    val album = albums.find { it.title == folderPath }
                                    if (album != null) {
                                        album.files.add(file)
                                    } else {
                                        albums.add(Album(folderPath, arrayListOf(file)))
                                    }
                                }

                                // The shared list is replaced in place, so the adapter that holds
                                // it sees the new albums on its next refresh.
                                adapterItems.apply {
                                    clear()
                                    addAll(albums)
                                }

                            }

                            withContext(Dispatchers.Main) {
                                publishVideoFiles(activity)
                            }

                        }
                    }

                    // The private vault always opens on the PIN pad; its files show only once
                    // setResultOk accepts a PIN.
                    2 -> {
                        binding.containerAdviewBannerAdult.visibility = View.GONE
                        binding.content.tabQuick.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineQuick.visibility = View.INVISIBLE
                        binding.content.tabFiles.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineFiles.visibility = View.INVISIBLE
                        binding.content.tabPrivate.setTypeface(null, Typeface.BOLD)
                        binding.content.linePrivate.visibility = View.VISIBLE

                        binding.content.mainButtons.visibility = View.GONE
                        binding.content.containerFiles.visibility = View.GONE
                        binding.content.insidePrivate.visibility = View.VISIBLE
                        binding.content.pinLayout.visibility = View.VISIBLE
                        binding.content.privateVaultContent.visibility = View.GONE
                        binding.content.privateVaultFiles.visibility = View.GONE
                        binding.content.privateVaultHeader.visibility = View.GONE

                        // The prompt depends on whether a PIN is stored: with none, the first
                        // setting prompt shows; otherwise the enter prompt.
                        binding.content.tvPrivateVaultInfo.text = if (getSharedPreferences(
                                "prefs",
                                Context.MODE_PRIVATE
                            ).getString("pinCodePrivateVault", "")!!.isEmpty()
                        ) {
                            getString(R.string.pin_code_set_1)

                        } else {
                            getString(R.string.enter_pin_code)
                        }

                        // New refs are made each time mode 2 is shown and are shared by all ten
                        // digit buttons and erase, so a half-entered PIN is dropped when the user
                        // leaves and comes back.
                        val pinInput = Ref.ObjectRef<String>()
                        pinInput.element = ""
                        val firstPin = Ref.ObjectRef<String>()
                        firstPin.element = ""

                        binding.content.btn1.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "1") }
                        binding.content.btn2.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "2") }
                        binding.content.btn3.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "3") }
                        binding.content.btn4.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "4") }
                        binding.content.btn5.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "5") }
                        binding.content.btn6.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "6") }
                        binding.content.btn7.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "7") }
                        binding.content.btn8.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "8") }
                        binding.content.btn9.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "9") }
                        binding.content.btn0.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "0") }
                        // Erase clears the whole entry by way of flashWarning, with its red tint
                        // and vibration.
                        binding.content.btnErase.setOnClickListener { resetPin(activity, pinInput) }

                        // Draws the dots for the fresh, empty entry.
                        updatePinIndicators(activity, pinInput)
                    }
                }
            }

        }

        /**
         * Adds one digit, and at four digits either checks the entry against the stored PIN or
         * runs the two-step setting flow; the dots are redrawn after every key.
         */
        fun onPinKeyPressed(
            pinInput: Ref.ObjectRef<String>,
            activity: ActivityMainNew,
            firstPin: Ref.ObjectRef<String>,
            key: String
        ) {
            // Digits after the fourth are ignored, so the entry never has more than four.
            if (pinInput.element.length < 4) {
                pinInput.element += key
            }

            if (pinInput.element.length == 4) {

                // When a PIN is stored, a match opens the vault and a mismatch flashes the dots
                // and clears the entry.
                if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(
                        "pinCodePrivateVault",
                        ""
                    )!!.isNotEmpty()
                ) {
                    if (pinInput.element == activity.getSharedPreferences(
                            "prefs",
                            Context.MODE_PRIVATE
                        ).getString("pinCodePrivateVault", "")!!
                    ) {
                        openPrivateVault(activity)
                    } else {
                        resetPin(activity, pinInput)
                    }
                } else {
                    // In the setting flow, the first four digits are remembered and the second
                    // entry must match them. Example: 1234 then 1234 saves "1234" and opens the
                    // vault; 1234 then 5678 flashes and clears the entry while firstPin stays
                    // 1234, so the next four digits are checked against 1234 again.
                    if (firstPin.element.isEmpty()) {
                        firstPin.element = pinInput.element
                        // The prompt changes to ask for the PIN a second time, and the entry is
                        // emptied for it.
                        activity.binding.content.tvPrivateVaultInfo.text =
                            activity.getString(R.string.pin_code_set_2)
                        pinInput.element = ""
                    } else if (pinInput.element == firstPin.element) {
                        Analytics.logEvent(
                            "Private Vault Screen",
                            "Pass_Set_Ok",
                            "Main"
                        )
                        // Stored under "pinCodePrivateVault" in "prefs" with apply, so later
                        // visits take the compare branch.
                        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putString("pinCodePrivateVault", pinInput.element)
                            .apply()
                        openPrivateVault(activity)
                    } else {
                        resetPin(activity, pinInput)
                    }
                }
            }

            // Runs after every key, including after a clear, so the dots always match pinInput.
            updatePinIndicators(activity, pinInput)
        }

        /**
         * Fills as many dots as digits have been entered, from left to right; a length of 2 fills
         * the first two, and the four-digit cap means no other length occurs.
         */
        fun updatePinIndicators(activity: ActivityMainNew, pinInput: Ref.ObjectRef<String>) {
            when (pinInput.element.length) {
                0 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                1 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                2 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                3 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                4 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_selected)
                }
            }
        }

    }

    /**
     * The banner size; loadBannerAd does nothing while it is null, so a later call can still load
     * the banner.
     */
    var adSize: AdSize? = null
    // Banner
    var bannerAdView: AdView? = null
    /**
     * Becomes non-null with the first banner request, which limits loadBannerAd to one load until
     * onDestroy clears it.
     */
    var adRequest: AdRequest? = null
    /**
     * Assigned first thing in onCreate; every method reads its views through it, so none of them
     * may run before that.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Index of the active tab in fileItems; the methods clamp or check it because adding and
     * closing tabs shift it.
     */
    var currentTab: Int = 0
    /**
     * The open browser tabs in tab-grid order, which is also the order saveTabs writes them in.
     */
    val fileItems = ArrayList<BrowserTab>()
    /**
     * Looked up once on first use, so it needs setContentView to have run already.
     */
    val homeView: View by lazy { findViewById<View>(R.id.home_view)!! }
    val vm: DownloadsViewModel by viewModels()
    /**
     * Results from the function screen are handed to CallbackAdapter.
     */
    val functionScreenLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CallbackAdapter(0, this).onActivityResult(it) }

    // Tints the PIN dots red, vibrates and clears the entered value
    fun flashWarning(reference: Ref.ObjectRef<String>) {
        // Only the tint changes here; the dot drawables themselves are set by updatePinIndicators.
        with(ColorStateList.valueOf(Color.RED).also {
            binding.content.run {
                ivDot1.backgroundTintList = it
                ivDot2.backgroundTintList = it
                ivDot3.backgroundTintList = it
                ivDot4.backgroundTintList = it

            }
        }) {
            // From Android 12 the vibrator comes from VibratorManager; before that from
            // VIBRATOR_SERVICE.
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (this@ActivityMainNew.getSystemService(
                    Context.VIBRATOR_MANAGER_SERVICE
                ) as VibratorManager).defaultVibrator
            } else {
                this@ActivityMainNew.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            with(vibrator) {
                if (hasVibrator()) {
                    // From Android 8 a VibrationEffect from VibrationPattern is played; earlier
                    // versions get a fixed 200 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrate(
                            VibrationPattern.effect()
                        )
                    } else {
                        vibrate(
                            200L
                        )
                    }
                }
            }

            reference.element = ""

            // The second clear runs one second later on the main looper, so digits typed within
            // that second are dropped too.
            Handler(Looper.getMainLooper()).postDelayed({ reference.element = "" }, 1000L)
        }
    }

    /**
     * Called once a PIN is accepted: the pad is hidden, an interstitial is shown with no
     * follow-up, and the vault rows are loaded.
     */
    fun setResultOk() {
        binding.content.pinLayout.isGone = true
        Ads.showInterstitial(this) {}
        loadVaultFiles()
    }

    /** Reads the vault's rows and shows them (onFilesLoaded); also after a row leaves the vault. */
    fun loadVaultFiles() {
        // The database read runs on IO; an IllegalStateException from it gives an empty list, so
        // the vault opens empty rather than failing.
        lifecycleScope.launch(Dispatchers.IO) {
            val files = try {
                Database.getInstance(applicationContext).privateVaultDao().getAll()
            } catch (ignored: IllegalStateException) {
                emptyList()
            }

            withContext(Dispatchers.Main) {
                // onFilesLoaded builds a new adapter whose row-removed callback calls this method
                // again.
                onFilesLoaded(files)
            }
        }
    }

    // Loads the banner once, only when ads are enabled and a size is known
    fun loadBannerAd(load: Boolean) {
        val app = getApp(this)
        // All four must hold: isPremium is false (a null value also blocks), a load is asked for,
        // no request was made before, and a size is known. Example: the first adult page with a
        // known size loads the banner, and any later call stops at adRequest.
        if (app.isPremium == false && load && adRequest == null && adSize != null) {
            val adView = AdView(this)
            bannerAdView = adView
            adView.setAdSize(adSize!!)
            bannerAdView?.adUnitId = getString(R.string.admob_ad_unit_id_adult_banner)
            bannerAdView?.adListener = MainBannerAdListener(this)
            // The view goes into adContainer, whose visibility is set by setBannerVisible.
            binding.adContainer.addView(bannerAdView)
            val request = AdRequest.Builder().build()
            adRequest = request
            bannerAdView?.loadAd(request)
        }
    }

    /**
     * Releases the "main" placement and opens ActivityFunction with "site" and "link" extras; its
     * result comes back to CallbackAdapter.
     */
    fun openFunctionScreen(site: String, link: String) {
        Ads.releasePlacement("main")
        functionScreenLauncher.launch(
            Intent(
                this,
                ActivityFunction::class.java
            )
                .putExtra("site", site)
                .putExtra("link", link)
        )
    }


    /**
     * With a null argument, the activity's own launch intent is read; only "text/plain" content is
     * handled.
     */
    fun handleSharedText(intent: Intent?) {
        if ((if (intent == null) this.intent.type else intent.type) == "text/plain") {
            (intent ?: this.intent).getStringExtra(Intent.EXTRA_TEXT)?.let { text ->
                val str = FileUtils.extractHost(text) ?: ""
                // The host is checked in order, so a host containing both "instagram" and "tiktok"
                // goes to the first match.
                when {
                    str.contains("instagram", ignoreCase = true) -> {
                        openFunctionScreen("instagram", text)
                    }

                    str.contains("facebook", ignoreCase = true) -> {
                        openFunctionScreen("facebook", text)
                    }

                    str.contains("tiktok", ignoreCase = true) -> {
                        openFunctionScreen("tiktok", text)
                    }

                    // YouTube links are not opened; a help dialog offers three other sites, each
                    // of which opens in the browser.
                    str.contains("youtube", ignoreCase = true) || str.contains(
                        "youtu.be", ignoreCase = true
                    ) -> {
                        Dialogs.showYoutubeHelpDialog(
                            this,
                            {
                                openUrl(null, "https://www.instagram.com")
                            },
                            {
                                openUrl(null, "https://www.facebook.com")
                            },
                            {
                                openUrl(null, "https://www.dailymotion.com")
                            }
                        )
                    }

                    else -> {
                        // Any other text opens in a new hidden tab: the tabs are saved, the grid
                        // is closed, the last tab is selected, and openUrl then loads the text and
                        // makes the tab visible.
                        addTab(url = null, visible = false)
                        saveTabs()
                        resetState()
                        selectTab(fileItems.size - 1)
                        openUrl(null, text)
                    }
                }
                // Tracked for every shared plain text, whichever branch ran.
                Analytics.trackEvent(
                    "Main Screen",
                    "Share_Start",
                    "Main"
                )
            }
        }
    }


    /**
     * Inserts the new tab right after the current one and makes it current; for example, three
     * tabs with currentTab 1 put the new one at index 2, and an empty list puts it at 0.
     */
    fun addTab(url: String?, visible: Boolean) {
        currentTab = if (fileItems.isEmpty()) 0 else currentTab + 1

        // The clamp keeps the index valid for add(index, …), which accepts at most size.
        if (currentTab > fileItems.size) {
            currentTab = fileItems.size
        }

        AppMetrica.reportEvent("Main", mapOf("Main Screen" to "New Tab"))

        // A new tab has no video found yet, so the download button goes back to its grey state.
        resetDownloadButton()
        homeView.isGone = true

        // Each tab gets a TabEventListener bound to this activity and to itself; a null url
        // creates a blank tab.
        val entry = BrowserTab(this).apply {
            setCallback(
                TabEventListener(
                    this@ActivityMainNew, this
                )
            )
            if (url != null) loadUrl(url)
            this.visibleWeb = visible
        }

        fileItems.add(currentTab, entry)

        // Scrolls the tab grid to the new tab's position.
        binding.layoutTabs.rvTabs.scrollToPosition(currentTab)
    }


    /**
     * Takes a snapshot on the calling thread, then on IO replaces every row: deleteAll, then one
     * insert per tab in list order; an IllegalStateException ends the write without a report.
     */
    fun saveTabs() {
        val arr = mutableListOf<TabEntry>()

        fileItems.forEach {
            // Only the creation time, url and visibility of each tab are written.
            arr.add(TabEntry(it.timeCreated, it.url, it.visibleWeb))
        }

        lifecycleScope.launch(Dispatchers.IO) {
            with(Database.getInstance(applicationContext).tabsDao()) {
                try {
                    deleteAll()
                    arr.forEach {
                        insertAll(it)
                    }
                } catch (ignored: IllegalStateException) {
                }
            }
        }
    }


    /**
     * Returns the download button to its grey, no-video state: the icon, the tap listener, the
     * hidden badge, and the animated button cancelled, reset and hidden.
     */
    fun resetDownloadButton() {
        binding.thumbnailImage.setImageResource(R.drawable.btn_download_disabled)
        // The grey button's tap again, not the last page's sheet
        binding.thumbnailImage.setOnClickListener(MainNavClickListener(this, 1))
        binding.downloadBadge.isGone = true
        binding.downloadButton.apply {
            cancelAnimation()
            setAnimation(R.raw.btn_download_enabled)
            isGone = true
        }
    }


    /**
     * An out-of-range index falls back to the first tab; openUrl adds a tab first when fileItems
     * is empty, because index 0 is empty then.
     */
    fun currentBrowserTab(): BrowserTab {
        return currentTab.let {
            if (it in fileItems.indices) {
                fileItems[it]
            } else {
                fileItems[0]
            }
        }
    }

    fun downloadsViewModel(): DownloadsViewModel {
        return vm
    }

    // Other names the screen's helpers call these members by
    fun activeTab(): BrowserTab = currentBrowserTab()
    fun viewModel(): DownloadsViewModel = downloadsViewModel()
    fun openSearch(owner: BrowserTab?, text: String) = openUrl(owner, text)
    fun loadInput(owner: BrowserTab?, text: String) = openUrl(owner, text)
    fun loadUrl(owner: BrowserTab?, text: String) = openUrl(owner, text)
    fun selectTabIndex(mode: Int) = openDownloads(mode)
    fun showTabBar() = finishNotificationFlow()
    fun currentWebView(): BrowserTab = currentBrowserTab()

    // The no-op callback the search listener hands to Ads.onUrlOpened
    object UrlCallback : () -> Unit {
        override fun invoke() {}
    }
    /**
     * This overload allows download and does no reparse.
     */
    fun showParsedVideo(pageUrl: String, tab: BrowserTab, response: Api.ApiResponse, startedAt: Long, contentLength: Long? = null) =
        showViewWebDownload(pageUrl, tab, response, startTime = startedAt, contentLength = contentLength)
    /**
     * fromBackendApi becomes allowDownload and fromYoutubeDl becomes isReparse.
     */
    fun showParsedVideo(
        currentUrl: String, tab: BrowserTab, response: Api.ApiResponse,
        fromBackendApi: Boolean, fromYoutubeDl: Boolean, parsingStartedAt: Long
    ) = showViewWebDownload(currentUrl, tab, response, allowDownload = fromBackendApi, isReparse = fromYoutubeDl, startTime = parsingStartedAt)

    /**
     * A non-null owner lets a tab's own callbacks load only while that tab is current; null stands
     * for a request from the user or an intent.
     */
    fun openUrl(owner: BrowserTab?, text: String) {
        if (owner != null && owner != currentBrowserTab()) return

        FileUtils.hideKeyboard(
            this
        )

        // Leaving the private vault for the browser shows the banner slot again.
        if (binding.content.insidePrivate.isVisible) {
            setBannerVisible(true)
        }

        // The address or query is the trimmed text, as the pattern test below sees it
        @Suppress("NAME_SHADOWING") val text = text.trim()
        val search = text.trim()
        val uri = when {
            UrlPattern.PATTERN.matcher(search)
                .matches() -> text.toUri()

            else -> "https://www.google.com/search".toUri().buildUpon()
                .appendQueryParameter("q", text).build()
        }.toString()

        // With no tabs yet, one is created, an interstitial is shown, and the list is saved and
        // the grid reset before loading.
        if (fileItems.isEmpty()) {
            addTab(null, false)
            Ads.showInterstitial(this) {}
            saveTabs()
            resetState()
        }

        currentBrowserTab().apply {
            setSearch(true)
            loadUrl(uri)
        }

        // A hidden tab is made visible and selected again, so its view moves into flWebContainer.
        if (!currentBrowserTab().visibleWeb) {
            currentBrowserTab().visibleWeb = true
            selectTab(currentTab)
        }
    }

    /**
     * Closes the tab grid, refreshes the counts, saves the tabs and shows the banner slot.
     */
    fun resetState() {
        clearTabs()
        setBannerVisible(true)
    }

    /**
     * Fetches search suggestions for the query and shows them in one of two lists; requester set
     * to true picks the web bar's list, and false picks the main one.
     */
    fun fetchSuggestions(query: String, requester: Boolean) {
        // The base address can be swapped through the "suggest.url" system property; without it,
        // "cat" asks Google's suggestion endpoint with q=cat.
        val uri =
            "https://suggestqueries.google.com/complete/search?client=firefox&q=${Uri.encode(query)}"
                .replace("https://suggestqueries.google.com/complete/search", System.getProperty("suggest.url", "https://suggestqueries.google.com/complete/search"))
        val rv = when {
            requester -> binding.rvSuggestionsWeb
            else -> binding.rvSuggestions
        }
        // A new client is built for each call.
        val client = OkHttpClient()
        val request = Request.Builder().url(uri).build()

        try {
            // The request is queued asynchronously through the Firebase Performance wrapper; the
            // callbacks run on OkHttp's threads, so every view change goes through runOnUiThread.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                // A network failure sets the list's adapter to null, so no suggestions from before
                // remain on screen.
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        rv.adapter = null
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    when {
                        response.isSuccessful -> {
                            when (val str = response.body?.string()) {
                                null -> runOnUiThread {
                                    rv.adapter = null
                                }

                                else -> try {
                                    // The body is expected to be a JSON array whose second element
                                    // lists the suggestions; ["cat",["cat videos","cats"]] gives
                                    // the two strings, and a missing or malformed second element
                                    // gives an empty list.
                                    val jsonArr = JSONArray(str)
                                    val suggestions = try {
                                        val list = mutableListOf<String>()
                                        val items = jsonArr.getJSONArray(1)

                                        for (i in 0 until items.length()) {
                                            list.add(items.getString(i))
                                        }

                                        list
                                    } catch (ignored: JSONException) {
                                        emptyList<String>().also {
                                            ignored.printStackTrace()
                                        }
                                    }
                                    runOnUiThread {
                                        this@ActivityMainNew.showSuggestions(suggestions, rv)
                                    }
                                } catch (ignored: Exception) {
                                    ignored.printStackTrace()
                                    runOnUiThread {
                                        rv.adapter = null
                                    }
                                }
                            }
                        }

                        else -> runOnUiThread {
                            rv.adapter = null
                        }
                    }
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * The tab being left in the tab grid is set to false here.
     */
    val linkHistory = LinkedHashMap<BrowserTab, Boolean>()
    var browserShownFirstTime = false

    /**
     * Shows the files layer, marks home as not selected in the view model, swaps the nav colours,
     * picks the ad form, may ask for a rating once, and applies the given mode (0 quick, 1 files,
     * 2 vault).
     */
    fun showFilesScreen(mode: Int) {
        binding.layoutTabs.root.visibility = View.GONE
        binding.clMain.visibility = View.GONE
        binding.layoutFiles.root.visibility = View.VISIBLE
        viewModel().homeSelected.value = false
        Ads.releasePlacement("main")
        binding.ivHome.setImageResource(R.drawable.ic_home_unselected)
        binding.tvHome.setTextColor(ResourcesCompat.getColor(resources, R.color.dark_blue, theme))
        binding.ivFiles.setImageResource(R.drawable.ic_files_selected)
        binding.tvFiles.setTextColor(ResourcesCompat.getColor(resources, R.color.accent, theme))

        // With "lang_banner_nopush" on, the banner path runs once the ad container is laid out,
        // and only while nativeAdView is null; otherwise a native ad fills the "files" placement.
        if (FirebaseRemoteConfig.getInstance().getBoolean("lang_banner_nopush")) {
            if (nativeAdView == null) {
                binding.layoutFiles.flAdsContainer.visibility = View.GONE
                Ads.whenLaidOut(binding.layoutFiles.flAdsBannerContainer, this, BannerAdSizeHandler(this))
            }
        } else {
            Ads.showNativeForPlacement(this, binding.layoutFiles.flAdsContainer, false, "files")
        }

        // Ask for a rating once, on the third session
        val configPrefs = getSharedPreferences("prefs", MODE_PRIVATE)
        val sessionCount = configPrefs.getInt("countSessions", 0)
        // sessionCount must be exactly 3; after the dialog shows, the stored count is set to 4 so
        // this check no longer passes, and isRateDialogShown blocks it for the rest of the
        // process.
        if (sessionCount == 3 && !Dialogs.isRateDialogShown) {
            val ratingDialog = DialogRateUsBinding.inflate(LayoutInflater.from(this))
            val builder = AlertDialog.Builder(this).setView(ratingDialog.root).create()
            val userRating = Ref.IntRef()

            // All five stars share one rating ref and the dialog; the numbers passed last are
            // given as they stand.
            ratingDialog.ivStar1.setOnClickListener(StarRatingClickListener(userRating, builder, ratingDialog, 2))
            ratingDialog.ivStar2.setOnClickListener(SecondStarClickListener(userRating, builder, ratingDialog))
            ratingDialog.ivStar3.setOnClickListener(DialogClickListener(userRating, builder, ratingDialog, 2))
            ratingDialog.ivStar4.setOnClickListener(RatingStarClickListener(userRating, builder, ratingDialog, 5))
            ratingDialog.ivStar5.setOnClickListener(FiveStarClickListener(userRating, this, builder, ratingDialog, 1))

            Dialogs.showDialogSafely(builder)
            // The window background is made transparent after the dialog is shown, once the window
            // exists.
            builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            Analytics.logEvent("PopUp_Review_Shown", "", "Main")
            configPrefs.edit().putInt("countSessions", 4).apply()
            Dialogs.isRateDialogShown = true
        }

        // The mode ref is shared with the three section labels' listeners and with
        // updateScreenForMode, which reads it.
        val selectedMode = Ref.IntRef()
        selectedMode.element = mode

        binding.content.tabQuick.setOnClickListener(FilesModePinDialogClickListener(selectedMode, 0, this))
        binding.content.tabFiles.setOnClickListener(ViewClickDispatcher(this, 0, selectedMode))
        binding.content.tabPrivate.setOnClickListener(FilesTabClickListener(selectedMode, 2, this))

        updateScreenForMode(selectedMode, this)
    }

    /**
     * Opens the files mode directly when write permission is granted; otherwise it first sets
     * onBackCallback and then asks for permission.
     */
    fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showFilesScreen(1)
        } else {
            onBackCallback = ShowPlayerFilesAction(this)
            val onPermissionResult = ShowPlayerFilesPermissionCallback(this)
            val launcher = storagePermissionLauncher
            // From API 33 on the request is skipped and treated as granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later the grant callback runs at once with true, and no request is
                // shown.
                onPermissionResult.invoke(true)
            } else {
                launcher.launch(StoragePermissions.PERMISSIONS)
            }
        }
    }

    /**
     * selectTab(currentTab) decides between the browser and the home view; the tabs and files
     * layers are hidden after it, and loadBanner adds the onboarding native ad.
     */
    fun showHomeScreen(loadBanner: Boolean) {
        Ads.releasePlacement("files")
        viewModel().homeSelected.value = true
        if (loadBanner) loadOnboardBanner()

        binding.containerAdviewBannerAdult.visibility = View.GONE
        selectTab(currentTab)

        binding.layoutTabs.root.visibility = View.GONE
        binding.layoutFiles.root.visibility = View.GONE
        binding.ivHome.setImageResource(R.drawable.ic_home_selected)
        binding.tvHome.setTextColor(ResourcesCompat.getColor(resources, R.color.accent, theme))
        binding.ivFiles.setImageResource(R.drawable.ic_files_unselected)
        binding.tvFiles.setTextColor(ResourcesCompat.getColor(resources, R.color.dark_blue, theme))

        if (isFirstRun) {
            isFirstRun = false
        }
    }

    /**
     * When neither the tabs nor the files layer is open and a current tab exists, that tab's page
     * is hidden, so showHomeScreen ends on the home view.
     */
    fun reopenHomeScreen() {
        if (binding.layoutTabs.root.visibility != View.VISIBLE &&
            binding.layoutFiles.root.visibility != View.VISIBLE &&
            currentTab < fileItems.size
        ) {
            activeTab().visibleWeb = false
        }
        showHomeScreen(true)
    }

    /**
     * The main native ad loads only after onboarding has been shown, with IsWebHiddenCheck passed
     * as the load check.
     */
    fun loadOnboardBanner() {
        val onboardShown = getSharedPreferences("prefs", MODE_PRIVATE)
            .getBoolean("isShownOnboard", false)
        if (onboardShown) {
            Ads.showNativeForPlacement(
                this,
                binding.flAdsContainer,
                true,
                "main",
                onLoaded = IsWebHiddenCheck(this)
            )
        }
    }

    fun selectTab(index: Int) {
        // A view can have only one parent, so the previous tab's view must leave the container
        // before addView below.
        binding.flWebContainer.removeAllViews()
        currentTab = index
        homeView.visibility = View.GONE
        Ads.releasePlacement("home")

        if (activeTab().visibleWeb) {
            browserShownFirstTime = false
            // "isBrowserShowed" marks the first time any tab's page is shown; on that first time
            // the no-video dialog appears (only in the first-start flow), the flag is stored and
            // the first-shown event is reported.
            if (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("isBrowserShowed", false)) {
                if (browserShownFirstTime) {
                    Analytics.logEvent("Browse Screen", "Browse_Screen_Shown", "Main")
                }
            } else {
                browserShownFirstTime = true
                if (AdFlags.isFlowFirstStart()) {
                    Dialogs.showNoVideoDialog(
                        this,
                        activeTab().url.orEmpty(),
                        AdFlags.isFlowFirstStart(),
                        PopupBrowseShownTracker,
                        GotItTracker
                    )
                }
                getSharedPreferences("prefs", MODE_PRIVATE)
                    .edit().putBoolean("isBrowserShowed", true).apply()
                val eventMap = HashMap<String, Any>()
                eventMap["Browse Screen"] = "Browse_Screen_Shown_[first]"
                AppMetrica.reportEvent("Main", eventMap)
            }

            binding.clMain.visibility = View.GONE
            binding.clBrowser.visibility = View.VISIBLE
            // The BrowserTab itself is the view placed in the container.
            binding.flWebContainer.addView(activeTab())
            // The tab's callback receives its last address again, with the adult flag, after each
            // switch.
            activeTab().callback?.onUrlChanged(activeTab(), Utils.isAdultHost(activeTab().lastChangedUrl))
        } else {
            // Without a visible page, the home view shows with its native ad, and the adult banner
            // is hidden.
            loadOnboardBanner()
            binding.containerAdviewBannerAdult.visibility = View.GONE
            binding.clMain.visibility = View.VISIBLE
            binding.clBrowser.visibility = View.GONE
        }
    }

    /**
     * Shows an interstitial and the tab grid, with a click handler to switch tabs and a close
     * handler that keeps currentTab pointing at a valid tab.
     */
    fun showTabsList() {
        Ads.showInterstitial(this, callbackShown = InterTabsShownReporter())
        binding.layoutFiles.root.visibility = View.GONE
        binding.layoutTabs.root.visibility = View.VISIBLE
        val recyclerView = binding.layoutTabs.rvTabs

        // A screenshot of the home view, taken before it is hidden, is the preview for tabs whose
        // page is not visible.
        val screenshot = Utils.viewToBitmap(binding.clMain)

        recyclerView.adapter = TabAdapter(
            screenshot,
            { index ->
                pauseActiveTab()
                // The tab being left is paused and marked false in linkHistory before the index
                // moves.
                linkHistory[activeTab()] = false
                currentTab = index
                // showActiveTab resumes the chosen tab and reaches selectTab through
                // showHomeScreen(false).
                showActiveTab()
                activeTab().callback?.onTabOpened(
                    activeTab(),
                    activeTab().url,
                    Utils.isAdultHost(activeTab().url)
                )
            },
            { adapter, index ->
                fileItems.removeAt(index)
                // Closing a tab after the current one keeps the current one: the decrement below is for tabs before it
                if (index > currentTab) currentTab++
                when {
                    // Trace: tabs [A,B,C] with currentTab 0, closing 2 gives 1, then the decrement
                    // gives 0 (A); with currentTab 1, closing 0 gives 0 (B); closing the current
                    // tab 1 gives 0; [A,B] with currentTab 1 and closing 0 takes the size branch,
                    // set to 1, then the clamp below gives 0. An emptied list gets a new blank tab
                    // at 0.
                    fileItems.isEmpty() -> {
                        addTab(null, false)
                        Ads.showInterstitial(this, onClosed = NewTabInterShownReporter)
                    }

                    currentTab >= fileItems.size -> currentTab = fileItems.size
                    // This branch decrements currentTab as a side effect whenever the two branches
                    // above did not match.
                    --currentTab < 0 -> currentTab = 0
                }
                // A final clamp to the last index covers the size branch above.
                if (currentTab >= fileItems.size) currentTab = fileItems.size - 1
                // The counts and the saved tabs are updated, then every row rebinds so the close
                // buttons get fresh positions.
                refreshTabs()
                adapter.notifyDataSetChanged()
            }
        )

        binding.layoutTabs.btnNewTab.setOnClickListener(MainButtonClickListener(this, 2))
        binding.layoutTabs.ivTabsBack.setOnClickListener(MainButtonClickListener(this, 1))
        binding.layoutTabs.btnCloseAll.setOnClickListener(BrowserNavClickListener(this, 3))

        binding.clMain.visibility = View.GONE
    }

    /**
     * Reads the view model's current download list; an empty list shows the empty view with its
     * action button in place of the list.
     */
    fun updateEmptyState() {
        if (viewModel().dbFlow.value.isEmpty()) {
            binding.layoutFiles.llEmpty.visibility = View.VISIBLE
            binding.layoutFiles.btnEmptyAction.setOnClickListener(MainButtonClickListener(this, 3))
            binding.layoutFiles.rvFiles.visibility = View.GONE
        } else {
            binding.layoutFiles.llEmpty.visibility = View.GONE
            binding.layoutFiles.rvFiles.visibility = View.VISIBLE
        }
    }

    /**
     * Both the home toolbar and the browser bar show the same tab count.
     */
    @SuppressLint("SetTextI18n")
    fun updateCounts() {
        val size = fileItems.size
        binding.tvTabsCount.text = size.toString()
        binding.tvBrowserTabsCount.text = size.toString()
    }
    lateinit var suggestionsAdapter: SuggestionsAdapter

    /**
     * The binding must be set before anything else here, because every listener and later method
     * uses it.
     */
    @SuppressLint("SourceLockedOrientationActivity", "NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each non-null completed download collected below shows a bottom sheet that cannot be
        // cancelled, with the file name and a native ad.
        val serviceState = (application as App).downloadManager.completedDownload

        lifecycleScope.launch {
            serviceState.collect { state ->
                state?.let {
                    // The Open button acts as a tap on the files nav button.
                    val onOpenClick = { binding.llNavbarFiles.performClick() }
                    val fileName = File(it.absolutePath).name
                    val view = DialogDownloadCompleteBinding.inflate(layoutInflater)
                    val dialog = BottomSheetDialog(this@ActivityMainNew, R.style.BottomSheetDialogTheme)
                    dialog.setContentView(view.root)
                    dialog.setOnShowListener(BottomSheetShowListener(dialog))
                    dialog.setCancelable(false)
                    view.title.text = getString(R.string.download_complete)
                    view.subtitle.text = fileName
                    view.buttonClose.setOnClickListener(BottomSheetDismissClickListener(dialog, 0))
                    view.buttonDownload.setOnClickListener(DialogButtonHandler(onOpenClick, dialog))
                    dialog.setOnDismissListener(DialogDismissListener(0))
                    Ads.showNative(
                        this@ActivityMainNew, view.flAdsContainer, false, "download_complete_dialog",
                        onAdLoaded = NativeAdDisplayCallback(this@ActivityMainNew, view)
                    )
                    Dialogs.showDialogSafely(dialog)
                }
            }
        }

        binding.layoutTabs.root.onVisibilityChanged { }

        // While either suggestions list is visible, one native ad fills both ad containers; hiding
        // the list releases the "suggestions" placement.
        binding.llWebSuggestions.onVisibilityChanged { visible ->
            if (visible) {
                Ads.showSuggestionsNative(
                    this@ActivityMainNew,
                    listOf(binding.flAdsSuggestions, binding.flAdsSuggestionsWeb),
                    WebSuggestionsVisibleCheck(this@ActivityMainNew)
                )
            } else {
                Ads.destroyNative("suggestions")
            }
        }

        binding.llSuggestions.onVisibilityChanged { visible ->
            if (visible) {
                Ads.showSuggestionsNative(
                    this@ActivityMainNew,
                    listOf(binding.flAdsSuggestions, binding.flAdsSuggestionsWeb),
                    SuggestionsVisibleCheck(this@ActivityMainNew)
                )
            } else {
                Ads.destroyNative("suggestions")
            }
        }

        // Opening the web layer hides the main suggestions and releases the main native ad;
        // closing it hides the web suggestions.
        binding.clWeb.onVisibilityChanged { visible ->
            if (visible) {
                binding.llSuggestions.visibility = View.GONE
                Ads.destroyNative("main")
            } else {
                binding.llWebSuggestions.visibility = View.GONE
            }
        }

        // One adapter serves both lists, so showSuggestions puts it back in after a failed fetch
        // has set a list's adapter to null.
        suggestionsAdapter = SuggestionsAdapter(ArrayList(), SuggestionClickListener(this))
        binding.rvSuggestions.layoutManager = LinearLayoutManager(this)
        binding.rvSuggestions.adapter = suggestionsAdapter
        binding.rvSuggestionsWeb.layoutManager = LinearLayoutManager(this)
        binding.rvSuggestionsWeb.adapter = suggestionsAdapter

        val interAd = Ads.interstitialAd
        // An interstitial is loaded here only when none is cached yet.
        if (interAd == null) {
            Ads.loadInterstitial(
                this,
                getString(R.string.admob_ad_unit_id_inter_inside),
                { },
                { },
                InterstitialAdLoadedCallback(lifecycleScope) // the loaded ad is the one cached above
            )
        }

        // Fix status bar color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        val preferences = getSharedPreferences("prefs", MODE_PRIVATE)
        // The onboarding sheet shows until "isShownOnboard" is set; OnboardDismissListener handles
        // its dismissal.
        val isOnboardShown = preferences.getBoolean("isShownOnboard", false)
        if (!isOnboardShown) {

            val dialog = BottomSheetDialog(this, 0)
            val binding = DialogStartOnboardBinding.bind(
                layoutInflater.inflate(R.layout.dialog_start_onboard, null, false)
            )
            dialog.setContentView(binding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.background = Color.TRANSPARENT.toDrawable()
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            dialog.setOnDismissListener(OnboardDismissListener(this))
            binding.buttonDownload.setOnClickListener(StartPopupClickListener(dialog, 0))
            dialog.show()
            AppMetrica.reportEvent("Main", mapOf("New Flow Video" to "StartPopUp_Shown"))
        }

        // The screen is fixed to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val initialIntent = intent
        val needPath = initialIntent?.action
        // A launch intent with any non-blank action goes to intentHandler; onNewIntent only
        // receives later intents, not the first one.
        if (!needPath.isNullOrBlank()) {
            intentHandler.request(this, intentCallback, IntentResultListener(this)) { }
        }

        // AdSizeLayoutListener runs on every global layout pass of the adult banner container.
        binding.containerAdviewBannerAdult.viewTreeObserver
            .addOnGlobalLayoutListener(AdSizeLayoutListener(this))

        // The files list opens a file on tap and treats rows as selectable only while the files
        // layer is visible; the last callback always refreshes the empty view.
        val downloadsAdapter = DownloadsAdapter(
            lifecycleScope,
            onFileClick = { file ->
                Utils.openFile(this, file)
            },
            selectionCheck = {
                binding.layoutFiles.root.visibility == View.VISIBLE
            },
            { showAd ->
                updateEmptyState()
                // The interstitial is shown only when the adapter asks for it. updateEmptyState() runs in either
                // case.
                if (showAd) {
                    Ads.showInterstitial(activity = this, callback = { })
                }
            }
        )

        binding.layoutFiles.rvFiles.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.layoutFiles.rvFiles.adapter = downloadsAdapter

        // Each database emission replaces the list and refreshes the empty view.
        lifecycleScope.launch {
            downloadsViewModel().dbFlow.collect {
                downloadsAdapter.submitList(it)
                updateEmptyState()
            }
        }

        // Each comeBackTrigger emission returns to the home screen with the banner.
        lifecycleScope.launch {
            downloadsViewModel().comeBackTrigger.collect {
                showHomeScreen(true)
            }
        }

        lifecycleScope.launch {
            val app = requireApp(this@ActivityMainNew)
            app.adsConfigState.collect {
                // Each config emission starts its own child coroutine, so a slow updateEmptyState() cannot hold
                // up collection of later emissions.
                launch { updateEmptyState() }
            }
        }

        // Added only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so adding it again would duplicate it.
        if (savedInstanceState == null && FirebaseRemoteConfig.getInstance().getBoolean("fav_sites")) {
            val exploreFragment = ExploreFragment()
            val fragmentManager = this@ActivityMainNew.supportFragmentManager

            fragmentManager.beginTransaction()
                .add(R.id.explore_fragment_container, exploreFragment)
                .commit()
        }
        // A clicked Explore tile (queryState) opens its site
        lifecycleScope.launch { downloadsViewModel().queryState.collect(ResultCollector<ExploreScreenModel?>(this@ActivityMainNew)) }

        // The click listeners get small mode numbers, which are passed as they stand.
        binding.tvToolbarTabs.setOnClickListener(TabsButtonClickListener(2, this))
        binding.ivToolbarSettings.setOnClickListener(MainToolbarClickListener(this, 2))
        binding.llNavbarBackward.setOnClickListener(MainClickListener(this, 1))
        binding.llNavbarForward.setOnClickListener(BrowserNavClickListener(this, 2))
        binding.llNavbarHome.setOnClickListener(MainNavClickListener(this, 2))
        binding.llNavbarFiles.setOnClickListener(MainBrowseClickListener(this, 1))
        binding.llNavbarTabs.setOnClickListener(TabsButtonClickListener(2, this))

        // The saved tabs are read on IO by LoadTabsFromDbCoroutine.
        lifecycleScope.launch(Dispatchers.IO) { LoadTabsFromDbCoroutine(this@ActivityMainNew).run() }

        binding.clMain.setOnClickListener(MainToolbarClickListener(this, 0))
        binding.searchOverlay.setOnClickListener(MainNavClickListener(this, 0))

        // Shared with the search listeners, which may change it
        val isFirstVisit = Ref.BooleanRef()
        // Starts as true only outside the first-start flow.
        isFirstVisit.element = !AdFlags.isFlowFirstStart()

        binding.etSearch.onFocusChangeListener = SearchFocusListener(this, isFirstVisit)

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val char = s.toString()
                if (char.isNotEmpty()) {
                    // If the container is already visible, the list inside it is made visible;
                    // otherwise the container is.
                    val suggests = if (binding.llSuggestions.visibility == View.VISIBLE) binding.rvSuggestions else binding.llSuggestions
                    suggests.visibility = View.VISIBLE
                    suggests.alpha = 1.0f
                    // Each non-empty change sends its own suggestion request, with false choosing
                    // the main list.
                    fetchSuggestions("$char", false)
                    binding.etSearch.requestFocus()
                }
            }

            // Clearing the text drops the focus.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.etSearch.clearFocus()
                }
            }})

        // A view keeps only one focus listener, so WebSearchFocusListener, set further down, takes
        // this one's place.
        binding.etWebSearchAndTitle.onFocusChangeListener = SearchHintFocusListener(this)

        binding.etWebSearchAndTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val char = s.toString()
                if (char.isNotEmpty()) {
                    val suggests = if (binding.llWebSuggestions.visibility == View.VISIBLE) binding.rvSuggestionsWeb else binding.llWebSuggestions
                    suggests.visibility = View.VISIBLE
                    suggests.alpha = 1.0f
                    fetchSuggestions("$char", true)
                    binding.etWebSearchAndTitle.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.etWebSearchAndTitle.clearFocus()
                }
            }})

        binding.ivClear.setOnClickListener(MainToolbarClickListener(this, 0))
        binding.etSearch.setOnEditorActionListener(SearchEditorActionListener(this, isFirstVisit))
        binding.vWebSearchOverlay.setOnClickListener(BrowserNavClickListener(this, 0))
        binding.etWebSearchAndTitle.onFocusChangeListener = WebSearchFocusListener(this, 1)
        binding.etWebSearchAndTitle.setOnEditorActionListener(WebSearchEditorActionListener(this, 1))
        binding.ivMainSearch.setOnClickListener(SearchClickListener(this, 0, isFirstVisit))
        binding.ivWebMore.setOnClickListener(BrowserButtonClickListener(this, 0))
        binding.ivToolbarMore.setOnClickListener(MainToolbarClickListener(this, 1))
        binding.llLinkFacebook.setOnClickListener(MainClickListener(this, 0))
        binding.llLinkInstagram.setOnClickListener(BrowserNavClickListener(this, 1))
        binding.llLinkTiktok.setOnClickListener(MainButtonClickListener(this, 0))
        // The hint's first listener; showViewWebDownload gives it DownloadClickListener on the
        // first found video.
        onboardingHintView().setOnClickListener(MainBrowseClickListener(this, 0))
        binding.thumbnailImage.clipToOutline = true
        // The grey-state tap, the same one resetDownloadButton restores.
        binding.thumbnailImage.setOnClickListener(MainNavClickListener(this, 1))
        binding.pbWebBtnDownload.setOnClickListener(BrowserButtonClickListener(this, 1))

        // The unwatched-downloads check runs on IO.
        lifecycleScope.launch(Dispatchers.IO) { UnwatchedDownloadsMonitor(this@ActivityMainNew).run() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The highest-priority back action is hiding onboardingHintView(). It also stores isFirstParsing as
                // false, so a single back press both closes the view and records that flag.
                if (onboardingHintView().visibility == View.VISIBLE) {
                    onboardingHintView().visibility = View.GONE
                    getSharedPreferences("prefs", MODE_PRIVATE).edit()
                        .putBoolean("isFirstParsing", false).apply()
                } else if (binding.llWebSuggestions.visibility == View.VISIBLE) {
                    binding.llWebSuggestions.visibility = View.GONE
                } else {
                    // With neither the files nor the tabs layer open, back acts on the browser or
                    // the home view and always stops here.
                    if (binding.layoutFiles.root.visibility != View.VISIBLE
                        && binding.layoutTabs.root.visibility != View.VISIBLE) {
                        if (currentTab < fileItems.size) {
                            if (currentBrowserTab().visibleWeb) {
                                // Page history comes first: back steps the tab back one page and
                                // stops.
                                if (currentBrowserTab().canGoBack()) {
                                    currentBrowserTab().goBackIfPossible()
                                    currentBrowserTab().url
                                    return
                                }
                                fileItems.getOrNull(currentTab)?.url

                                val preferences = getSharedPreferences("prefs", MODE_PRIVATE)
                                // Leaving the browser for home shows an interstitial until one has
                                // been shown, which its shown callback records as
                                // "ad_shown_home_demo".
                                val isDemoWatched = preferences.getBoolean("ad_shown_home_demo", false)
                                if (!isDemoWatched) {
                                    Ads.showInterstitial(
                                        activity = this@ActivityMainNew,
                                        callbackShown = {
                                            getSharedPreferences("prefs", MODE_PRIVATE).edit()
                                                .putBoolean("ad_shown_home_demo", true).apply()
                                        }
                                    )
                                }
                                currentBrowserTab().visibleWeb = false
                                saveTabs()
                            } else {
                                // On the home view, back brings the current tab's page back.
                                currentBrowserTab().visibleWeb = true
                            }
                            selectTab(currentTab)
                        }
                        return
                    }
                    // When the player is open with a PlayerFilesAdapter, back is handed to closePlayer and
                    // stops there.
                    if (binding.layoutFiles.flPlayer.visibility == View.VISIBLE
                        && binding.layoutFiles.rvPlayer.adapter != null
                        && binding.layoutFiles.rvPlayer.adapter is PlayerFilesAdapter) {
                        closePlayer()
                        return
                    }
                    // Remaining case, where files or tabs are visible: show an interstitial, then
                    // call showHomeScreen(true).
                    Ads.showInterstitial(
                        activity = this@ActivityMainNew,
                        callback = { }
                    )
                    showHomeScreen(true)
                }
            }
        })

        // App.initialize runs in a coroutine started after all the setup above.
        lifecycleScope.launch {
            val app = applicationContext as App
            app.initialize()
        }
    }

    // Ad-state
    var isRewardedShown = false

    /**
     * Every ad object is destroyed, and banner state is reset, so a new instance loads the banner
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdView?.destroy()
        bannerAdView = null
        adRequest = null

        nativeAdView?.destroy()
        nativeAdView = null
        // Every entry of Ads.shownAds is destroyed; null entries are skipped.
        Ads.shownAds.forEach { it?.destroy() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Event-name suffix for notifications flagged as new
        val isNewPush = if (intent?.getBooleanExtra("IsNewNotification", false) == true) "_new" else ""

        // The suffix makes, for example, "Icon_Btn" become "Icon_Btn_new" for a notification
        // flagged as new.
        when (intent?.action) {
            Intent.ACTION_SEND      -> {
                // A shared text also blocks the clipboard link dialog for this instance.
                isRewardedShown = true
                handleSharedText(intent!!)
            }
            Intent.ACTION_VIEW      -> {
                val clickedUrl: String? = intent?.data?.toString()
                if (clickedUrl != null) {
                    // Named arguments tab and url resolve to the file-level extension, which
                    // forwards to openUrl(owner, text).
                    openUrl(tab = null, url = clickedUrl)
                }
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_ICON"       -> {
                val eventText =
                    "Icon_Btn" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Bar")
                // The icon and search bar buttons and "show_inter" all land on the home screen
                // through finishNotificationFlow.
                finishNotificationFlow()
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR"        -> {
                finishNotificationFlow()
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WEBSITES_HAVE_UPDATES" -> {
                val eventText =
                    "SiteUpdatesPush_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WELCOME"                 -> {
                val eventText =
                    "WelcomePush_push1_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_FIRST_DAY_1"             -> {
                val eventText =
                    "Image1Push_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_FIRST_DAY_2"             -> {
                val eventText =
                    "Image2Push_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOT_DOWNLOADED"          -> {
                val eventText =
                    "CountDaysPush_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_FCM_PUSH_TEST"      -> {
                val eventText = "FirebasePush_push1_Click" + isNewPush
                Analytics.trackEvent(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_PROCESS"        -> {
                val eventText =
                    "DownloadProcess_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
                // Each download notification opens the files screen in mode 0.
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_FINISHED"       -> {
                val eventText =
                    "DownloadComplete_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED"      -> {
                val eventText =
                    "UnwatchedVideos_Click" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Push")
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_DOWNLOADED"     -> {
                // The player and downloaded bar buttons first show the files native ad, then track
                // the click and open the files screen.
                Ads.showNativeForPlacement(
                    this,
                    binding.layoutFiles.flAdsContainer,
                    false,
                    "files"
                )
                val eventText =
                    "Downloaded_Btn" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Bar")
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_PLAYER" -> {
                Ads.showNativeForPlacement(
                    this,
                    binding.layoutFiles.flAdsContainer,
                    false,
                    "files"
                )
                val eventText =
                    "Player_Btn" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Bar")
                openPlayer()
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_SEARCH" -> {
                val eventText =
                    "Search_Btn" +
                            "$isNewPush"
                Analytics.trackEvent(eventText, "", "Bar")
                finishNotificationFlow()
            }

            "show_inter" -> {
                finishNotificationFlow()
            }
            "from_onboarding"                  -> {
                val videoUrl =
                    "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
                // The fixed page address is one that showViewWebDownload recognises and gives a
                // fixed duration and size.
                openUrl(tab = null, url = videoUrl)
            }
            "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK"               -> {
                // A push deeplink is opened in the current tab, and deepLinkHandled becomes false.
                intent?.getStringExtra("EXTRA_NOTIFICATION_DEEPLINK")?.let { u ->
                    openUrl(tab = null, url = u)
                    deepLinkHandled = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Ads resume before the pending reload below.
        bannerAdView?.resume()
        nativeAdView?.resume()

        // The reload happens only while the files layer is visible; the flag is cleared in both
        // cases.
        if (adsPendingReload) {
            if (binding.layoutFiles.root.visibility == View.VISIBLE) {
                Ads.showNativeForPlacement(this, binding.layoutFiles.flAdsContainer, false, "files")
                adsPendingReload = false
            } else {
                adsPendingReload = false
            }
        }

        // Pinned shortcut icon A/B test
        if (FirebaseRemoteConfig.getInstance().getBoolean("create_icon")) {
            // "isShownIcon" lets either A/B branch run at most once per install; the shortcut is
            // asked for only on Android 8 and later with pin support, but the event and the flag
            // are recorded in any case.
            if (!getSharedPreferences("prefs", MODE_PRIVATE).getBoolean(
                    "isShownIcon",
                    false
                )
            ) {
                var shortcutManager: ShortcutManager? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    shortcutManager = getSystemService(ShortcutManager::class.java)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    shortcutManager != null && shortcutManager.isRequestPinShortcutSupported
                ) {
                    val mainIntent =
                        Intent(this, ActivitySplash::class.java)
                            .setAction(Intent.ACTION_MAIN).putExtra(
                                "isFromNewIcon",
                                true
                            )
                    val mainShortcutInfo =
                        ShortcutBuilderFactory.createBuilder(this)
                            .setShortLabel(getString(R.string.app_name))
                            .setLongLabel(getString(R.string.app_name))
                            .setIcon(ContextHelper.createAppIcon(this))
                            .setIntent(mainIntent)
                            .build()

                    // The broadcast's intent sender goes with the pin request, as the launcher's
                    // callback for it.
                    ShortcutHelper.requestPinShortcut(
                        shortcutManager,
                        mainShortcutInfo,
                        PendingIntent.getBroadcast(
                            this,
                            7788,
                            Intent("com.melrivia.video.downloader.ACTION_ICON_CREATED"),
                            PendingIntentFlags.PENDING_INTENT_FLAGS
                        ).intentSender
                    )

                    val map = HashMap<String, Any?>()
                    map["Main Screen"] = "PopUp_Icon_Show"
                    AppMetrica.reportEvent("Main", map)
                }
                Analytics.trackEvent("Firebase AB Icon", "With Icon", "Main")
                getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean(
                    "isShownIcon",
                    true
                ).apply()
            }
        } else {
            if (!getSharedPreferences("prefs", MODE_PRIVATE).getBoolean(
                    "isShownIcon",
                    false
                )
            ) {
                Analytics.trackEvent("Firebase AB Icon", "Default", "Main")
                getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean(
                    "isShownIcon",
                    true
                ).apply()
            }
        }

        if (!isAdsEnabled) {
            // On API 33 and later without notification permission, permission is requested and no
            // push is scheduled on this pass; otherwise the one-day scheduler takes priority, and
            // the regular one runs only while pushes are enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextHelper.checkNotificationPermission(this) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextHelper.checkNotificationPermission(this) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 0)
            } else if (AdFlags.isNewPushOneDay()) {
                OneDayPushScheduler.schedule(this)
            } else if (!AdFlags.isPushDisabled()) {
                PushScheduler.schedule(this)
            }
            // Set after either branch, so the block does not run again in this instance.
            isAdsEnabled = true
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The check runs on each focus gain, but only while isRewardedShown is false and after the
        // browser has been shown once.
        if (hasFocus && !isRewardedShown && getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("isBrowserShowed", false)) {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The text comes from the first item of the primary clip, or otherwise from the legacy
            // clipboard text, and is trimmed.
            val clipText =
                (if (clipboard.hasPrimaryClip()) {
                    if (clipboard.primaryClip?.itemCount!! > 0) {
                        clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
                    } else {
                        clipboard.text?.toString() ?: ""
                    }
                } else {
                    clipboard.text?.toString() ?: ""
                }).trim()
            if (Patterns.WEB_URL.matcher(clipText).matches() &&
                URLUtil.isValidUrl(clipText) &&
                clipText != lastClipboardUrl
            ) {
                // Called with the chosen link type when the dialog's OK button is pressed
                val openChoicePicker: (String) -> Unit = { type ->
                    if (type == "general") {
                        openUrl(tab = null, url = clipText)
                        lastOpenedUrl = clipText
                    } else {
                        openFunctionScreen(type, clipText)
                    }
                }
                val layoutInflater = layoutInflater
                val rootView = layoutInflater.inflate(
                    R.layout.fragment_dialog_link_found_in_buffer,
                    null,
                    false
                )
                // A missing view throws with its resource name, so a layout change fails here.
                val cancelButton = rootView.findViewById<Button>(R.id.bt_link_cancel)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.bt_link_cancel))
                val okButton = rootView.findViewById<Button>(R.id.bt_link_ok)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.bt_link_ok))
                val icon = rootView.findViewById<ImageView>(R.id.iv_link_icon)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.iv_link_icon))
                val url = rootView.findViewById<TextView>(R.id.tv_link_content)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tv_link_content))
                val title = rootView.findViewById<TextView>(R.id.tv_link_title)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tv_link_title))
                val builder = AlertDialog.Builder(this)
                builder.setView(rootView as ConstraintLayout)
                val alertDialog: AlertDialog = builder.create()
                url.text = clipText
                // The when below sets type before the OK button can be pressed.
                var type = "general"
                cancelButton.setOnClickListener { alertDialog.dismiss() }
                okButton.setOnClickListener {
                    alertDialog.dismiss()
                    openChoicePicker(type)
                }
                // Detect the site from the link's host
                var siteName = ""
                // toHttpUrl throws on text OkHttp cannot parse; siteName then stays empty, and the
                // generic branch runs.
                try {
                    siteName = clipText.toHttpUrl().host
                } catch (e: Exception) {
                }
                val siteIconRes: Int
                when {
                    siteName.contains("instagram", ignoreCase = true) -> {
                        Analytics.trackEvent("PopUp Detect", "PopUpDetectInst_Shown", "Main")
                        title.text =
                            rootView.context.getString(R.string.copied_link_detected, "Instagram")
                        type = "instagram"
                        siteIconRes = R.drawable.favicon_instagram
                    }

                    siteName.contains("facebook", ignoreCase = true) -> {
                        Analytics.trackEvent("PopUp Detect", "PopUpDetectFB_Shown", "Main")
                        title.text =
                            rootView.context.getString(R.string.copied_link_detected, "Facebook")
                        type = "facebook"
                        siteIconRes = R.drawable.favicon_facebook
                    }

                    siteName.contains("tiktok", ignoreCase = true) -> {
                        Analytics.trackEvent("PopUp Detect", "PopUpDetectTT_Shown", "Main")
                        title.text =
                            rootView.context.getString(R.string.copied_link_detected, "Tiktok")
                        type = "tiktok"
                        siteIconRes = R.drawable.favicon_tiktok
                    }

                    else -> {
                        val map = HashMap<String, Any?>()
                        map["PopUp Detect"] = "PopUpDetectUrl_Shown"
                        AppMetrica.reportEvent("Main", map)
                        okButton.text = rootView.context.getString(R.string.open)
                        title.text = rootView.context.getString(R.string.copied_link_detected, "")
                        siteIconRes = R.drawable.ic_link_found
                    }
                }
                icon.setImageResource(siteIconRes)

                // The dialog is shown only while the activity is not finishing.
                if (!isFinishing) {
                    Dialogs.showDialog(alertDialog)
                    // Transparent window background
                    val window: Window? = alertDialog.window
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                // Once a link dialog has been prepared, no other appears for this instance;
                // nothing in this class sets the flag back to false.
                isRewardedShown = true
            }
        }
    }

    /**
     * The saved locale is applied to the base context before the activity uses it.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(LocaleManager.applySavedLocale(newBase))
        }
    }

    /**
     * Ads are paused before the activity's own pause.
     */
    override fun onPause() {
        bannerAdView?.pause()
        nativeAdView?.pause()
        super.onPause()
    }

    /**
     * Leaving the screen releases both placements, and onResume reloads the files one when needed.
     */
    override fun onStop() {
        super.onStop()
        Ads.releasePlacement("main")
        Ads.releasePlacement("files")
        adsPendingReload = true
    }

    override fun onUserInteraction() {
        if (isNetworkReady) {
            isNetworkReady = false
        }
        super.onUserInteraction()
    }


    /**
     * Shows one row per tab plus a final row for a native ad; clicks and closes go to the two
     * lambdas that showTabsList passes in.
     */
    inner class TabAdapter(
        private val defaultPreview: Bitmap,
        val onTabClick: (index: Int) -> Unit,
        val onTabAction: (adapter: TabAdapter, index: Int) -> Unit
    ) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {
        // one extra item after the tabs holds the native ad
        override fun getItemCount() = fileItems.size+1

        /**
         * Holds the inflated row binding.
         */
        inner class TabViewHolder(val binding: ItemTabBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            return TabViewHolder(ItemTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            with(holder) {
                // The extra last row gets the "tabs" native ad with no background and no header.
                if(position==fileItems.size){
                    Ads.showNativeForPlacement(this@ActivityMainNew,this.binding.flAdsContainer,true,"tabs", callback = NativeAdCallback(holder, this@ActivityMainNew))
                    binding.root.setBackgroundResource(0)
                    binding.llHead.isVisible=false
                    return@with
                }
                // Only the current tab's row gets the selected background.
                binding.root.setBackgroundResource(if (position == currentTab) R.drawable.bcg_tab_selected else R.drawable.bcg_tab_unselected)
                binding.llHead.isVisible = true // a recycled ad row had it hidden
                // The position is captured at bind time; the close handler calls
                // notifyDataSetChanged, so every row binds again with new positions.
                binding.ivClose.setOnClickListener {
                    onTabAction.invoke(this@TabAdapter, position)
                }
                // The title falls back to the url, then to "".
                binding.tvTitle.text = fileItems[position].title ?: fileItems[position].url ?: ""
                // A visible tab shows a live bitmap of its page, and a hidden one shows the home
                // screenshot.
                binding.ivPreview.setImageBitmap(if (fileItems[position].visibleWeb) Utils.viewToBitmap(fileItems[position] as View) else defaultPreview)
                binding.root.setOnClickListener {
                    onTabClick.invoke(position)
                }
            }
        }
    }

    // Members that the parts above call but none of them declared, written from their callers.

    /** Reports [key] with [value] under [event], as the screen's other AppMetrica events do. */
    fun logEvent(event: String, key: String, value: String) {
        // Example: logEvent("Main", "Browse Screen", "anim_auto_btn") reports "Main" with {"Browse
        // Screen": "anim_auto_btn"}.
        AppMetrica.reportEvent(event, mapOf(key to value))
    }

    /** The hint over the download button shown on the first parsed video ("isFirstParsing"). */
    fun onboardingHintView(): View = binding.onboardingHint

    /** Shows the folders of adapterItems in the files screen's grid. */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshGrid() {
        // The first call builds the grid, and later calls only notify it.
        val adapter = binding.content.foldersList.adapter
        if (adapter == null) setupGrid() else adapter.notifyDataSetChanged()
    }

    /** Shows the private vault's files once its PIN is accepted (setResultOk). */
    fun onFilesLoaded(files: List<EntityPrivateVault>) {
        // The pad hides, the vault views show, and a new adapter replaces any earlier one.
        binding.content.pinLayout.visibility = View.GONE
        binding.content.privateVaultContent.visibility = View.VISIBLE
        binding.content.privateVaultFiles.visibility = View.VISIBLE
        binding.content.privateVaultFiles.layoutManager = LinearLayoutManager(this)
        // The vault adapter's second callback reloads the rows.
        binding.content.privateVaultFiles.adapter =
            PrivateVaultAdapter(lifecycleScope, files, { file -> Utils.openFile(this, file) }) { loadVaultFiles() }
    }

    /** Shows or hides the banner slot; showing it loads the banner once a size is known. */
    fun setBannerVisible(visible: Boolean) {
        // Showing the slot also tries the one-time banner load; hiding it only hides the slot.
        binding.adContainer.isVisible = visible
        loadBannerAd(visible)
    }

    /** Leaves the tab grid and brings the tab counts and the saved tabs up to date. */
    fun clearTabs() {
        // Hides the grid, then refreshes the counts and saves the tabs.
        binding.layoutTabs.root.visibility = View.GONE
        refreshTabs()
    }

    /** After tabs were added or removed: the counters show the new count and the tabs are saved. */
    fun refreshTabs() {
        // updateCounts runs before saveTabs, so both reflect fileItems as it stands.
        updateCounts()
        saveTabs()
    }

    /** Puts fetched suggestions into the shared suggestions adapter and shows them in [rv]. */
    fun showSuggestions(list: List<String>, rv: RecyclerView) {
        // An identity check puts the shared adapter back after a failed fetch has set it to null.
        if (rv.adapter !== suggestionsAdapter) rv.adapter = suggestionsAdapter
        UiRunnable(list, this, rv, 1).run()
    }

    /** The tab being left in the tab grid stops its web view work. */
    fun pauseActiveTab() {
        // Pauses the current tab's web view.
        currentBrowserTab().onPause()
    }

    /** The tab chosen in the tab grid resumes and is shown in place of the grid. */
    fun showActiveTab() {
        // Resumes the newly current tab, then showHomeScreen(false) selects it without the banner.
        currentBrowserTab().onResume()
        showHomeScreen(false)
    }

    /** Back from the player: its list is dropped and the files list shows again. */
    fun closePlayer() {
        // Hiding the player and dropping its adapter makes the back handler's player check fail
        // afterwards.
        binding.layoutFiles.flPlayer.visibility = View.GONE
        binding.layoutFiles.rvPlayer.adapter = null
    }

    /** A download notification or button opens the files screen in [mode]. */
    fun openDownloads(mode: Int) {
        // Opens the files screen in the given mode.
        showFilesScreen(mode)
    }

    /** The function screen came back asking for an interstitial ("show_inter"). */
    fun showInterstitial() {
        // Shows an interstitial with no follow-up action.
        Ads.showInterstitial(this) {}
    }

    /** The player button of the notification bar opens the video files. */
    fun openPlayer() {
        // Mode 1 shows the device video folders.
        showFilesScreen(1)
    }

    /** The notification bar's search and icon buttons land on the home screen. */
    fun finishNotificationFlow() {
        // The home screen opens with the banner.
        showHomeScreen(true)
    }

    /** Leaves the tab grid or the files screen for the active tab as a new page loads; that page starts with no video found. */
    fun prepareBrowse() {
        // showHomeScreen(false) selects the current tab without the banner, and the download
        // button goes grey.
        showHomeScreen(false)
        resetDownloadButton()
    }

    /** An adult page shows the adult banner; the banner is loaded once. */
    fun applyAdultMode(isAdultMode: Boolean) {
        // With false, loadBannerAd does nothing, so leaving an adult page does not remove a loaded
        // banner.
        loadBannerAd(isAdultMode)
    }

    /**
     * A video file found in the active page opens the download sheet for it; an HLS playlist
     * (with the page's address in [filename]) is read first for its variants.
     */
    fun showDetectedVideoUrl(url: String, filename: String) {
        // Callers may be on any thread, so all the work runs on the UI thread.
        runOnUiThread {
            val tab = currentBrowserTab()
            // An ".m3u8" address goes to onM3u8VideoUrlCoroutine, with the current tab passed
            // twice.
            if (url.contains(".m3u8")) {
                lifecycleScope.launch { onM3u8VideoUrlCoroutine(url, filename, this@ActivityMainNew, tab, tab) }
                return@runOnUiThread
            }
            // A single format at the file's address, with filename as the name.
            val response = Api.ApiResponse(filename).apply { downloadUrl = url; formats.add(Api.VideoFormat(url = url)) }
            // The page address comes from the tab, or else from the video address; the start time
            // is now, so the parsing event lands in "0-2sec" whenever the sheet is built at once.
            showViewWebDownload(tab.url ?: url, tab, response, sourceUrl = url, startTime = Instant.now().toEpochMilli())
        }
    }

    /** End actions of HideViewsAnimation: each animated part is taken off the screen. */
    fun hideHeader() {
        // Hides the logo.
        binding.logo.visibility = View.GONE
    }

    fun hideButtons() {
        // Hides the whole content area.
        binding.content.root.visibility = View.GONE
    }

    fun hideMessage() {
        // Hides the bottom bar.
        binding.bottomBar.visibility = View.GONE
    }

    /** Callback shapes that other classes take from this screen. */
    interface Actions {
        /**
         * Both are plain no-argument function types under separate names.
         */
        interface Callback : () -> Unit
        interface OnCancel : () -> Unit
    }

    /** The idle value of onBackCallback once a permission request has been handled. */
    object REQUEST_CODE : () -> Unit {
        /**
         * Invoking it does nothing.
         */
        override fun invoke() = Unit
    }

    /**
     * Suggestions of the main and the web search; both lists share one adapter, so an update shows
     * in both.
     */
    class SuggestionsAdapter(
        private val items: ArrayList<String>,
        private val onClick: (String) -> Unit
    ) : RecyclerView.Adapter<SuggestionsAdapter.SuggestionViewHolder>() {

        /**
         * The row view is a single TextView.
         */
        class SuggestionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        /**
         * Replaces every item, then refreshes every row.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun updateSuggestions(list: List<String>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            return SuggestionViewHolder(view)
        }

        override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
            val item = items[position]
            holder.text.text = item
            // A tap passes the row's text to onClick.
            holder.text.setOnClickListener { onClick(item) }
        }
    }
}
//endregion

private fun getApp(context: Context): App = app.ads.AppProvider.getApp(context)

// The Ads and Dialogs helpers in the form this activity calls them
private fun Ads.whenLaidOut(container: android.widget.FrameLayout, activity: ActivityMainNew, action: (AdSize) -> Unit) =
    container.whenLaidOut(activity, action)
/**
 * The no-video dialog is shown by the activity's own method; the third argument is the first-start
 * flag in selectTab.
 */
private fun Dialogs.showNoVideoDialog(
    activity: ActivityMainNew, url: String, isYoutube: Boolean, onShown: () -> Unit, onGotIt: () -> Unit
) = activity.showNoVideoDialog(url, isYoutube, onShown, onGotIt)
/**
 * Destroying a native slot is the same as releasing its placement.
 */
private fun Ads.destroyNative(placement: String) = releasePlacement(placement)
/**
 * These overloads forward to showInterstitial with callbackShown.
 */
private fun Ads.showInterstitial(activity: androidx.fragment.app.FragmentActivity, callback: () -> Unit) =
    showInterstitial(activity, callbackShown = callback)
private fun Dialogs.showDialog(dialog: android.app.Dialog) = showDialogSafely(dialog)
/**
 * Same lookup as getApp.
 */
private fun requireApp(context: Context): App = app.ads.AppProvider.getApp(context)
/**
 * Kotlin picks this extension only for calls that use the names tab and url, because the member
 * openUrl names its parameters owner and text; it forwards to the member.
 */
private fun ActivityMainNew.openUrl(tab: BrowserTab?, url: String) = openUrl(owner = tab, text = url)
private fun Ads.showInterstitial(activity: ActivityMainNew, onClosed: () -> Unit) =
    showInterstitial(activity, callbackShown = onClosed)
/**
 * The load callback becomes the placement's check parameter.
 */
private fun Ads.showNativeForPlacement(
    activity: ActivityMainNew, container: android.widget.FrameLayout, withMedia: Boolean, placement: String,
    onLoaded: () -> Boolean
) = showNativeForPlacement(activity, container, withMedia, placement, check = onLoaded)
/**
 * The listener is set as the tab's callback.
 */
private fun BrowserTab.setCallback(listener: TabEventListener) { callback = listener }

/** Runs the download preview job for the web download dialog. */
private object WebDownloadService {
    /**
     * Runs WebDownloadPreviewJob with the sheet's binding and the shared flow.
     */
    suspend fun webDownload(
        response: Api.ApiResponse,
        activity: ActivityMainNew,
        sourceUrl: String,
        isReparse: Boolean,
        mainDialogBinding: DialogWebDownloadBinding,
        tag: MutableStateFlow<Bitmap?>,
    ) = kotlinx.coroutines.coroutineScope {
        // coroutineScope returns only after every coroutine the job starts in it has ended.
        WebDownloadPreviewJob(isReparse, response, activity, sourceUrl, mainDialogBinding, tag).invoke(this)
    }
}

/**
 * The native ad callback becomes the placement's callback parameter.
 */
private fun Ads.showNative(
    activity: ActivityMainNew, container: android.widget.FrameLayout, withMedia: Boolean, placement: String,
    onAdLoaded: (com.google.android.gms.ads.nativead.NativeAd) -> Unit
) = showNativeForPlacement(activity, container, withMedia, placement, callback = onAdLoaded)
