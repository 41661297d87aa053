package com.melrivia.video.downloader.ui.activities.main

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import app.webview.BrowserTab
import com.melrivia.video.downloader.App
import com.melrivia.video.downloader.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.ActivityMainBinding
import databinding.DialogDownloadCompleteBinding
import databinding.DialogStartOnboardBinding
import explore.ExploreFragment
import extensions.ClickActionListener
import extensions.onVisibilityChanged
import app.ads.AdFlags
import app.ads.Ads
import app.ads.BottomSheetDismissClickListener
import helpers.BottomSheetShowListener
import app.ads.DialogDismissListener
import app.ads.Dialogs
import app.ads.NativeAdDisplayCallback
import app.ads.SheetButtonClickListener
import app.ads.Utils
import helpers.requireApp
import app.downloads.ui.AdSizeLayoutListener
import app.downloads.ui.DownloadClickListener
import home.DownloadsAdapter
import home.IntentResultListener
import app.downloads.ui.LoadTabsFromDbCoroutine
import app.downloads.ui.MainBrowseClickListener
import app.downloads.ui.MainButtonClickListener
import app.downloads.ui.MainClickListener
import app.downloads.ui.MainNavClickListener
import app.downloads.ui.MainToolbarClickListener
import app.downloads.ui.MultiActionClickListener
import home.OnboardButtonClickListener
import app.downloads.ui.OnboardDismissListener
import home.PlayerFilesAdapter
import home.SearchClickListener
import home.SearchEditorActionListener
import app.downloads.ui.SearchFocusListener
import app.downloads.ui.SearchHintFocusListener
import home.SuggestionClickListener
import app.downloads.ui.UnwatchedDownloadsMonitor
import io.appmetrica.analytics.AppMetrica
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.WebSearchEditorActionListener
import listeners.WebSearchFocusListener
import com.melrivia.video.downloader.ui.activities.main.TabAdapter

class ActivityMainNew : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var suggestionsAdapter: TabAdapter

    private lateinit var currentPath: String
    private val fileItems = arrayListOf<BrowserTab?>()
    private var currentTab = 0
    private val intentHandler by lazy { requireApp(this).intentHandler }
    private val adManager by lazy { requireApp(this).adManager }
    private val intentCallback by lazy { requireApp(this).intentCallback }

    @SuppressLint("SourceLockedOrientationActivity", "NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val serviceState = (application as App).downloadManager.completedDownload

        lifecycleScope.launch {
            serviceState.collect { state ->
                state?.let {
                    // The open action reuses the files tab's click handler, so it follows the same
                    // navigation path as a tap on that tab.
                    val onOpenClick = { binding.llNavbarFiles.performClick() }
                    val fileName = File(it.path).name
                    val view = DialogDownloadCompleteBinding.inflate(layoutInflater)
                    val dialog = BottomSheetDialog(this@ActivityMainNew, R.style.BottomSheetDialogTheme)
                    dialog.setContentView(view.root)
                    dialog.setOnShowListener(BottomSheetShowListener(dialog, 0))
                    // With cancelling disabled, the sheet closes only through its close button or
                    // its open button; back and outside taps are ignored.
                    dialog.setCancelable(false)
                    view.title.text = getString(R.string.download_complete)
                    view.subtitle.text = fileName
                    view.buttonClose.setOnClickListener(BottomSheetDismissClickListener(dialog, 0))
                    view.buttonDownload.setOnClickListener(SheetButtonClickListener(onOpenClick, dialog, 0))
                    dialog.setOnDismissListener(DialogDismissListener(0))
                    Ads.showNative(
                        this@ActivityMainNew, view.flAdsContainer, false, "download_complete_dialog",
                        onAdLoaded = NativeAdDisplayCallback(this@ActivityMainNew, view)
                    )
                    Dialogs.showDialogSafely(dialog)
                }
            }
        }

        binding.clTabs.root.onVisibilityChanged { }

        binding.llWebSuggestions.onVisibilityChanged { visible ->
            if (visible) {
                Ads.showNativeList(
                    this@ActivityMainNew,
                    listOf(binding.flAdsSuggestions, binding.flAdsSuggestionsWeb),
                    WebSuggestionsAdCallback(this@ActivityMainNew)
                )
            } else {
                // Both suggestion panels use the "suggestions" ad key, so hiding either panel
                // destroys the ad the other may be showing.
                Ads.destroyNative("suggestions")
            }
        }

        binding.llSuggestions.onVisibilityChanged { visible ->
            if (visible) {
                Ads.showNativeList(
                    this@ActivityMainNew,
                    listOf(binding.flAdsSuggestions, binding.flAdsSuggestionsWeb),
                    SuggestionsAdCallback(this@ActivityMainNew)
                )
            } else {
                Ads.destroyNative("suggestions")
            }
        }

        // Showing the web screen hides the main suggestions and drops the "main" native ad. Hiding
        // it closes the web suggestions, which in turn triggers their visibility callback.
        binding.clWeb.onVisibilityChanged { visible ->
            if (visible) {
                binding.llSuggestions.visibility = View.GONE
                Ads.destroyNative("main")
            } else {
                binding.llWebSuggestions.visibility = View.GONE
            }
        }

        suggestionsAdapter = TabAdapter(ArrayList(), SuggestionClickListener(this))
        binding.rvSuggestions.layoutManager = LinearLayoutManager(this)
        binding.rvSuggestions.adapter = suggestionsAdapter
        binding.rvSuggestionsWeb.layoutManager = LinearLayoutManager(this)
        // Both suggestion lists share one adapter, so updating its data refreshes the main and the
        // web suggestion lists together.
        binding.rvSuggestionsWeb.adapter = suggestionsAdapter

        val interAd = Ads.interstitialAd
        // A new interstitial is requested only when none is cached, which avoids reloading on
        // every onCreate.
        if (interAd == null) {
            Ads.loadInterstitial(
                this,
                getString(R.string.admob_ad_unit_id_inter_inside),
                { },
                { },
                { }
            )
        }

        // Fix status bar color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        val preferences = getSharedPreferences("prefs", MODE_PRIVATE)
        val isOnboardShown = preferences.getBoolean("isShownOnboard", false)
        // The onboarding sheet appears only while "isShownOnboard" is absent or false in "prefs";
        // the dismiss listener is what handles the later state.
        if (!isOnboardShown) {

            val dialog = BottomSheetDialog(this, 0)
            val binding = DialogStartOnboardBinding.bind(
                layoutInflater.inflate(R.layout.dialog_start_onboard, null, false)
            )
            dialog.setContentView(binding.root)
            // Clearing both the window background and the bottom-sheet container lets the layout's
            // own shape show through.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.background = Color.TRANSPARENT.toDrawable()
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            dialog.setOnDismissListener(OnboardDismissListener(this))
            binding.buttonDownload.setOnClickListener(OnboardButtonClickListener(dialog, 0))
            dialog.show()
            AppMetrica.reportEvent("Main", mapOf("New Flow Video" to "StartPopUp_Shown"))
        }

        // Portrait is forced at runtime here, which is why the source-locked orientation lint
        // warning is suppressed.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val initialIntent = intent
        val needPath = initialIntent?.action
        // The intent handler runs only for intents that carry a non-blank action.
        if (!needPath.isNullOrBlank()) {
            intentHandler.request(this, intentCallback, IntentResultListener(this)) { }
        }

        binding.containerAdviewBannerAdult.viewTreeObserver
            .addOnGlobalLayoutListener(AdSizeLayoutListener(this))

        val downloadsAdapter = DownloadsAdapter(
            lifecycleScope,
            onShareClick = { file ->
                Utils.shareFile(this, file)
            },
            isDeleteVisible = {
                binding.clFiles.root.visibility == View.VISIBLE
            },
            { showAd ->
                e0()
                // The interstitial is shown only when the adapter asks for it. e0() runs in either
                // case.
                if (showAd) {
                    Ads.showInterstitial(activity = this, callback = { })
                }
            }
        )

        binding.clFiles.rvDownloads.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.clFiles.rvDownloads.adapter = downloadsAdapter

        lifecycleScope.launch {
            J().items.collect {
                downloadsAdapter.submitList(it)
            }
        }

        lifecycleScope.launch {
            J().comeBackTrigger.collect {
                Z(true)
            }
        }

        lifecycleScope.launch {
            val app = requireApp(this@ActivityMainNew)
            app.adsConfigState.collect {
                // Each config emission starts its own child coroutine, so a slow e0() cannot hold
                // up collection of later emissions.
                launch { e0() }
            }
        }

        // The check on savedInstanceState avoids adding a second ExploreFragment after recreation,
        // because the FragmentManager restores the existing one itself.
        if (savedInstanceState == null && FirebaseRemoteConfig.getInstance().getBoolean("fav_sites")) {
            val exploreFragment = ExploreFragment()
            val fragmentManager = this@ActivityMainNew.supportFragmentManager

            fragmentManager.beginTransaction()
                .add(R.id.explore_fragment_container, exploreFragment)
                .commit()
        }

        binding.tvToolbarTabs.setOnClickListener(ClickActionListener(2, this))
        binding.ivToolbarSettings.setOnClickListener(MainClickListener(this, 2))
        binding.llNavbarBackward.setOnClickListener(MainNavClickListener(this, 1))
        binding.llNavbarForward.setOnClickListener(MainButtonClickListener(this, 2))
        binding.llNavbarHome.setOnClickListener(MainToolbarClickListener(this, 1))
        binding.llNavbarFiles.setOnClickListener(MainBrowseClickListener(this, 1))
        binding.llNavbarTabs.setOnClickListener(MultiActionClickListener(this, 2))

        // Loading tabs from the database runs on the IO dispatcher so the main thread is not
        // blocked.
        lifecycleScope.launch(Dispatchers.IO, block = LoadTabsFromDbCoroutine(this, null))

        binding.clMain.setOnClickListener(DownloadClickListener(this, 2))
        binding.vMainSearchOverlay.setOnClickListener(MultiActionClickListener(this, 0))

        // Shared with the search listeners, which may change it
        val isFirstVisit = Ref.BooleanRef()
        // The flag holds the inverse of AdFlags.isFlowFirstStart(). The same Ref object is handed
        // to the focus, editor-action and click listeners, so a change made by one is seen by the
        // others.
        isFirstVisit.element = !AdFlags.isFlowFirstStart()

        binding.etMainSearch.onFocusChangeListener = SearchFocusListener(this, isFirstVisit)

        binding.etMainSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val char = s.toString()
                if (char.isNotEmpty()) {
                    // On the first non-empty character the llSuggestions container is shown. Once
                    // it is already visible, later characters target rvSuggestions instead, so
                    // both the container and the list end up visible and opaque.
                    val suggests = if (binding.llSuggestions.visibility == View.VISIBLE) binding.rvSuggestions else binding.llSuggestions
                    suggests.visibility = View.VISIBLE
                    suggests.alpha = 1.0f
                    L("$char", false)
                    binding.etMainSearch.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the text drops focus. Because onTextChanged skips empty text, that path
                // never calls requestFocus again.
                if (s.toString().isEmpty()) {
                    binding.etMainSearch.clearFocus()
                }
            }})

        binding.etWebSearchAndTitle.onFocusChangeListener = SearchHintFocusListener(this)

        binding.etWebSearchAndTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val char = s.toString()
                if (char.isNotEmpty()) {
                    // Same two-step reveal as the main search: first llWebSuggestions, then
                    // rvSuggestionsWeb once the container is already showing.
                    val suggests = if (binding.llWebSuggestions.visibility == View.VISIBLE) binding.rvSuggestionsWeb else binding.llWebSuggestions
                    suggests.visibility = View.VISIBLE
                    suggests.alpha = 1.0f
                    L("$char", true)
                    binding.etWebSearchAndTitle.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.etWebSearchAndTitle.clearFocus()
                }
            }})

        binding.ivClear.setOnClickListener(MainClickListener(this, 0))
        binding.etMainSearch.setOnEditorActionListener(SearchEditorActionListener(this, isFirstVisit))
        binding.vWebSearchOverlay.setOnClickListener(MainButtonClickListener(this, 0))
        // A view keeps only one focus listener, so this assignment replaces the
        // SearchHintFocusListener set earlier on etWebSearchAndTitle.
        binding.etWebSearchAndTitle.onFocusChangeListener = WebSearchFocusListener(this, 1)
        binding.etWebSearchAndTitle.setOnEditorActionListener(WebSearchEditorActionListener(this, 1))
        binding.ivMainSearch.setOnClickListener(SearchClickListener(this, 0, isFirstVisit))
        binding.ivWebMore.setOnClickListener(DownloadClickListener(this, 0))
        binding.ivToolbarMore.setOnClickListener(MainClickListener(this, 1))
        binding.llLinkFacebook.setOnClickListener(MainNavClickListener(this, 0))
        binding.llLinkInstagram.setOnClickListener(MainButtonClickListener(this, 1))
        binding.llLinkTiktok.setOnClickListener(MainToolbarClickListener(this, 0))
        I().setOnClickListener(MainBrowseClickListener(this, 0))
        binding.ivWebBtnDownload.clipToOutline = true
        binding.ivWebBtnDownload.setOnClickListener(MultiActionClickListener(this, 1))
        binding.pbWebBtnDownload.setOnClickListener(DownloadClickListener(this, 1))

        // Like the tab loader, the unwatched-downloads monitor runs on IO within the activity's
        // lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO, block = UnwatchedDownloadsMonitor(this, null))

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The highest-priority back action is hiding I(). It also stores isFirstParsing as
                // false, so a single back press both closes the view and records that flag.
                if (I().visibility == View.VISIBLE) {
                    I().visibility = View.GONE
                    getSharedPreferences("prefs", MODE_PRIVATE).edit()
                        .putBoolean("isFirstParsing", false).apply()
                } else if (binding.llWebSuggestions.visibility == View.VISIBLE) {
                    binding.llWebSuggestions.visibility = View.GONE
                } else {
                    if (binding.clFiles.root.visibility != View.VISIBLE
                        && binding.clTabs.root.visibility != View.VISIBLE) {
                        // The tab branch runs only when currentTab indexes an existing entry. With
                        // an empty fileItems or an out-of-range index it does nothing, and the
                        // return below still consumes the back press.
                        if (currentTab < fileItems.size) {
                            // While the web view is visible, back walks its history first. Only
                            // when there is no history left does it hide the web view and return
                            // to the tab's home state.
                            if (G().visibleWeb) {
                                if (G().canGoBack()) {
                                    G().goBackIfPossible()
                                    G().url
                                    return
                                }
                                fileItems.getOrNull(currentTab)?.url

                                val preferences = getSharedPreferences("prefs", MODE_PRIVATE)
                                val isDemoWatched = preferences.getBoolean("ad_shown_home_demo", false)
                                // The demo interstitial is tied to a flag that is written only
                                // from the ad callback. If that callback never runs, the ad is
                                // offered again on the next back press that reaches here.
                                if (!isDemoWatched) {
                                    Ads.showInterstitial(
                                        activity = this@ActivityMainNew,
                                        close = true,
                                        ad = null,
                                        callback = {
                                            getSharedPreferences("prefs", MODE_PRIVATE).edit()
                                                .putBoolean("ad_shown_home_demo", true).apply()
                                        }
                                    )
                                }
                                G().visibleWeb = false
                                b0()
                            } else {
                                G().visibleWeb = true
                            }
                            c0(currentTab)
                        }
                        // Returning here keeps the interstitial below from ever firing while
                        // neither the files screen nor the tabs screen is open.
                        return
                    }
                    // When the player is open with a PlayerFilesAdapter, back is handed to A and
                    // stops there.
                    if (binding.clFiles.flPlayer.visibility == View.VISIBLE
                        && binding.clFiles.rvPlayer.adapter != null
                        && binding.clFiles.rvPlayer.adapter is PlayerFilesAdapter) {
                        A(this@ActivityMainNew)
                        return
                    }
                    // Remaining case, where files or tabs are visible: show an interstitial, then
                    // call Z(true).
                    Ads.showInterstitial(
                        activity = this@ActivityMainNew,
                        callback = { }
                    )
                    Z(true)
                }
            }
        })

        lifecycleScope.launch {
            val app = applicationContext as App
            app.initialize()
        }
    }
}
