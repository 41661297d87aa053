package com.melrivia.video.downloader.ui.activities.main

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import ads.AdsManager
import app.ads.Api
import app.ads.Utils
import base.BaseActivity
import com.melrivia.video.downloader.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.ActivityMainBinding
import databinding.DialogWebDownloadBinding
import app.downloads.ui.DownloadClickListener
import app.downloads.ui.DownloadClickWithMapListener
import app.downloads.ui.DownloadsViewModel
import app.downloads.ui.FolderAdapter
import io.appmetrica.analytics.AppMetrica
import java.time.Instant
import java.util.ArrayList
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import provider.ComponentProvider
import app.webview.BrowserTab

class ActivityMainNew : BaseActivity() {

    private val adapterItems: ArrayList<Any> = ArrayList<Any>()
    private var isSortedAscending: Boolean = true
    private lateinit var binding: ActivityMainBinding

    companion object {
        const val DEFAULT_MODE = 0
    }

    fun setupGrid() {
        val rot = { item: Any ->
        }

        val adapter = FolderAdapter(
            lifecycleScope,
            adapterItems,
            rot
        )
        // The folders are laid out in a three-column grid.
        binding.content.foldersList.layoutManager = GridLayoutManager(this, 3)
        binding.content.foldersList.adapter = adapter
    }

    fun showViewWebDownload(
        pageUrl: String, tab: BrowserTab,
        response: Api.ApiResponse,
        allowDownload: Boolean = true, isReparse: Boolean = false,
        sourceUrl: String = "", startTime: Long, contentLength: Long? = null,
    ) {
        val pair = tab to response
        // The dialog flow runs only when this tab/response pair has not been handled in the last
        // minute, the page URL contains neither "preview" nor "blank", and the 12-second parse
        // cooldown is not active. Any other call falls through to the else branch and shows
        // nothing.
        if (!seenPairs.contains(pair) && !pageUrl.contains("preview") && !pageUrl.contains("blank") && canParse) {
            val dialogBinding = DialogWebDownloadBinding.inflate(layoutInflater)
            val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
            dialog.setContentView(dialogBinding.root)
            binding.downloadIndicator.visibility = View.VISIBLE
            response.apply {
                val formatState = MutableStateFlow<Any?>(null)

                val instant = Instant.now()
                val now = instant.toEpochMilli()

                val fullUrl = pageUrl
                // When no host can be extracted, the whole page URL becomes the event parameter
                // key.
                val host = Utils.extractHost(fullUrl) ?: fullUrl

                // bucket of how long parsing took, in milliseconds
                val elapsed = now - startTime
                // For example, a startTime 3,400 ms before now gives elapsed 3,400 and the bucket
                // "2-5sec". A startTime later than now makes elapsed negative, which falls into
                // "0-2sec".
                val bucket = when {
                    elapsed < 2000L -> "0-2sec"
                    elapsed < 5000L -> "2-5sec"
                    elapsed < 10000L -> "5-10sec"
                    else -> "10andMore"
                }

                val params = mapOf(host to bucket)

                AppMetrica.reportEvent("Parsing Time", params)

                if (url != null && !url!!.startsWith("http")) {
                    url = "https:" + url
                }
                // For this one source or page URL, the response's duration and fileSize are set to
                // fixed values before the download service runs.
                if (sourceUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
                    || pageUrl == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
                ) {
                    duration = "00:00:20"
                    fileSize = 6895488L
                }
                seenPairs.add(pair)
                // Closing the gate here blocks every other tab and response, not just this pair,
                // until the delayed coroutine below sets canParse back to true 12 seconds later.
                canParse = false
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(12000L)
                    canParse = true
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(60_000L)
                    // This removes the pair after 60 seconds, so the same tab/response can open
                    // the dialog again. seenPairs is a plain ArrayList that is changed from
                    // Dispatchers.IO coroutines and read here on the caller's thread.
                    seenPairs -= setOf(pair)
                }
                // The service receives the dialog binding and formatState. Both click listeners
                // below receive the same objects, so whatever the service writes there is what a
                // later tap works with.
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
                // This only clears the flag. It is read again only on a later call, and the value
                // stays false from then on.
                if (getSharedPreferences("prefs", MODE_PRIVATE)
                        .getBoolean("isOnboarding", true)
                ) {
                    val prefs = getSharedPreferences("prefs", MODE_PRIVATE)
                    prefs.edit { putBoolean("isOnboarding", false) }
                }
                // isFirstParsing is cleared before the hint is shown, so the onboarding hint
                // appears for the first parse only, even if this call later fails.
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
                // The listener is replaced on every accepted call, so the download button always
                // acts on the most recent response and dialog.
                binding.downloadButton.setOnClickListener(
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
            // This branch only performs lookups and throws their results away, so a rejected call
            // changes no state.
            val value = indexMap[tab]
            seenPairs.contains(pair)
            Objects.toString(value)
        }
    }

    private val currentTabs = arrayListOf<Any>()
    private var isNetworkReady = false
    private var currentTab = 0
    lateinit var intentCallback: IntentCallback
    private val appComponent by lazy {
        ComponentProvider.from(this).create()
    }
    private val adManager by lazy {
        // touches AdsManager so that it is initialized
        AdsManager
        binding.bannerContainer
    }
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private var isAdsEnabled = false
    private var currentPath = ""
    private var adsPendingReload = false
    private var isAdLoaded = false
    private var nativeAdView: AdView? = null
    private var adSize: AdSize? = null
    private var bannerAdView: AdView? = null
    private var adRequest: AdRequest? = null
    private var isLoading = false

    private val permissionLauncher = registerForActivityResult(
        f.c_2()
    ) { results -> }

    private val filePickerLauncher = registerForActivityResult(
        f.c_2()
    ) { result -> }

    private val downloadLauncher = registerForActivityResult(
        f.b_2()
    ) { uri -> }

    private var onBackCallback: () -> Unit = {}

    private val viewModel: DownloadsViewModel by viewModels()
    private var lastOpenedUrl: String = ""
    private var lastClipboardUrl: String = ""
    private var isFirstRun = true
    var deepLinkHandled = true
    private var isFirstOpen = true
    private val seenPairs = arrayListOf<Any>()
    private var canParse = true
    private val linkHistory = mutableMapOf<String, Any>()
    private val pendingMap = mutableMapOf<String, String>()
    var lastTitle = ""
    private val indexMap = mutableMapOf<BrowserTab, Int>()
}
