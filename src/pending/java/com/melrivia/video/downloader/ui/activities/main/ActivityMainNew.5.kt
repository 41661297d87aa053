package com.melrivia.video.downloader.ui.activities.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melrivia.video.downloader.R
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import d8.BaseActivity
import app.ui.listeners.RatingStarClickListener
import app.downloads.ui.BannerAdSizeHandler
import app.downloads.ui.DialogClickListener3
import app.downloads.ui.FiveStarClickListener
import app.downloads.ui.InterShownReporter
import app.downloads.ui.MainActionClickListener
import app.downloads.ui.MainBooleanCallback
import app.downloads.ui.MainBrowseClickListener
import app.downloads.ui.MainButtonClickListener
import app.downloads.ui.RatingDialogClickListener
import app.downloads.ui.RefreshAction
import app.downloads.ui.SecondStarClickListener
import app.downloads.ui.StarRatingClickListener
import app.downloads.ui.ViewClickDispatcher
import app.webview.BrowserTab
import io.appmetrica.analytics.AppMetrica
import app.ads.AdFlags
import app.ads.Ads
import app.ads.Dialogs
import app.ads.StoragePermissions
import app.ads.Utils
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import unnamed.Analytics
import unnamed.IndexedClickListener
import y7.ActivityMainBinding
import y7.DialogRateUsBinding

class ActivityMainNew : BaseActivity() {

    lateinit var binding: ActivityMainBinding
    var nativeAdView: AdView? = null
    var currentTab = 0
    var onBackCallback: Lambda<*>? = null
    val activityResultLauncher: e.d_2<Array<String>>
    val fileItems = ArrayList<BrowserTab>()
    var isFirstRun = false
    val linkHistory = LinkedHashMap<BrowserTab, Boolean>()
    var browserShownFirstTime = false

    fun showFilesScreen(mode: Int) {
        binding.layoutTabs.clTabs.visibility = View.GONE
        binding.clMain.visibility = View.GONE
        binding.layoutFiles.clFiles.visibility = View.VISIBLE
        viewModel().homeSelected.value = false
        // The "main" placement is released before the files screen shows its own ad.
        Ads.releasePlacement("main")
        binding.ivHome.setImageResource(R.drawable.ic_home_unselected)
        binding.tvHome.setTextColor(u1.g_2.b(resources, R.color.dark_blue, theme))
        binding.ivFiles.setImageResource(R.drawable.ic_files_selected)
        binding.tvFiles.setTextColor(u1.g_2.b(resources, R.color.accent, theme))

        // With this flag set, a banner is laid out only when no native ad view exists; otherwise a
        // native ad is shown in the files placement.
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
        // Only an exact count of 3 triggers the dialog. Writing 4 afterwards keeps later launches
        // from showing it again even if the in-memory flag resets.
        if (sessionCount == 3 && !Dialogs.isRateDialogShown) {
            val ratingDialog = DialogRateUsBinding.inflate(LayoutInflater.from(this))
            val builder = AlertDialog.Builder(this).setView(ratingDialog.root).create()
            val userRating = Ref.IntRef()

            // All five stars share one IntRef, so the last star tapped decides the stored rating.
            ratingDialog.ivStar1.setOnClickListener(StarRatingClickListener(userRating, builder, ratingDialog, 2))
            ratingDialog.ivStar2.setOnClickListener(SecondStarClickListener(userRating, builder, ratingDialog))
            ratingDialog.ivStar3.setOnClickListener(RatingDialogClickListener(userRating, builder, ratingDialog, 1))
            ratingDialog.ivStar4.setOnClickListener(RatingStarClickListener(userRating, builder, ratingDialog, 5))
            ratingDialog.ivStar5.setOnClickListener(FiveStarClickListener(userRating, this, builder, ratingDialog, 1))

            Dialogs.showDialogSafely(builder)
            // The transparent background is set after the dialog is shown, when its window exists;
            // before that, window may be null and the call is skipped.
            builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            Analytics.logEvent("PopUp_Review_Shown", "", "Main")
            configPrefs.edit().putInt("countSessions", 4).apply()
            Dialogs.isRateDialogShown = true
        }

        // The mode is boxed in an IntRef so the three tab listeners and updateScreenForMode share
        // and change one value.
        val selectedMode = Ref.IntRef()
        selectedMode.element = mode

        binding.layoutFiles.tvTabLeft.setOnClickListener(DialogClickListener3(selectedMode, 0, this))
        binding.layoutFiles.tvTabCenter.setOnClickListener(ViewClickDispatcher(this, 0, selectedMode))
        binding.layoutFiles.tvTabRight.setOnClickListener(IndexedClickListener(selectedMode, 2, this))

        updateScreenForMode(selectedMode, this)
    }

    fun requestStoragePermission() {
        // With write access granted, the files screen opens straight away in mode 1.
        if (s1.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showFilesScreen(1)
        } else {
            // The back callback is set before the permission flow so it is in place when the
            // result arrives.
            onBackCallback = RefreshAction(this)
            val onPermissionResult = MainBooleanCallback(this)
            val launcher = activityResultLauncher
            // From API 33 on the request is skipped and treated as granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                onPermissionResult.invoke(true)
            } else {
                launcher.a(StoragePermissions.PERMISSIONS)
            }
        }
    }

    fun showHomeScreen(loadBanner: Boolean) {
        Ads.releasePlacement("files")
        viewModel().homeSelected.value = true
        if (loadBanner) loadOnboardBanner()

        binding.containerAdviewBannerAdult.visibility = View.GONE
        selectTab(currentTab)

        binding.layoutTabs.clTabs.visibility = View.GONE
        binding.layoutFiles.clFiles.visibility = View.GONE
        binding.ivHome.setImageResource(R.drawable.ic_home_selected)
        binding.tvHome.setTextColor(u1.g_2.b(resources, R.color.accent, theme))
        binding.ivFiles.setImageResource(R.drawable.ic_files_unselected)
        binding.tvFiles.setTextColor(u1.g_2.b(resources, R.color.dark_blue, theme))

        // The first-run flag is cleared on the first return to the home screen.
        if (isFirstRun) {
            isFirstRun = false
        }
    }

    /**
     * The active tab is hidden from the web only when neither the tab list nor the files screen is
     * showing and currentTab indexes an existing tab; past the end it is left alone.
     */
    fun reopenHomeScreen() {
        if (binding.layoutTabs.clTabs.visibility != View.VISIBLE &&
            binding.layoutFiles.clFiles.visibility != View.VISIBLE &&
            currentTab < fileItems.size
        ) {
            activeTab().visibleWeb = false
        }
        showHomeScreen(true)
    }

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
        // Old web views are removed first so only the newly selected tab is attached to the
        // container.
        binding.flWebContainer.removeAllViews()
        currentTab = index
        startPageView().visibility = View.GONE
        Ads.releasePlacement("home")

        if (activeTab().visibleWeb) {
            // The flag is cleared before the check, so the "Browse_Screen_Shown" event inside the
            // already-shown branch never fires in this method.
            browserShownFirstTime = false
            if (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("isBrowserShowed", false)) {
                if (browserShownFirstTime) {
                    Analytics.logEvent("Browse Screen", "Browse_Screen_Shown", "Main")
                }
            } else {
                // First browser display: the no-video dialog may show, the pref is stored so it
                // happens once, and a "[first]" event goes to AppMetrica.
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
            binding.flWebContainer.addView(activeTab())
            // The tab callback is told whether the last changed URL is an adult host so it can
            // update its own state.
            activeTab().callback?.onUrlChanged(activeTab(), Utils.isAdultHost(activeTab().lastChangedUrl))
        } else {
            loadOnboardBanner()
            binding.containerAdviewBannerAdult.visibility = View.GONE
            binding.clMain.visibility = View.VISIBLE
            binding.clBrowser.visibility = View.GONE
        }
    }

    fun showFilesList() {
        Ads.showInterstitial(this, onClosed = InterTabsShownReporter)
        binding.layoutFiles.clFiles.visibility = View.GONE
        binding.layoutTabs.clTabs.visibility = View.VISIBLE
        val recyclerView = binding.layoutTabs.rvTabs

        val screenshot = Utils.viewToBitmap(binding.clMain)

        // The screenshot is taken while clMain is still visible; clMain is hidden only after the
        // adapter is set.
        recyclerView.adapter = TabAdapter(
            screenshot,
            { index ->
                pauseActiveTab()
                // The tab being left is marked false in the history before the index moves, so the
                // entry belongs to the old tab.
                linkHistory[activeTab()] = false
                currentTab = index
                showActiveTab()
                activeTab().callback?.onTabOpened(
                    activeTab(),
                    activeTab().url,
                    Utils.isAdultHost(activeTab().url)
                )
            },
            { adapter, index ->
                fileItems.removeAt(index)
                when {
                    // Removing the last tab never leaves the list empty: a fresh tab is added and
                    // an interstitial is shown before the list is refreshed.
                    fileItems.isEmpty() -> {
                        addTab(null, false)
                        Ads.showInterstitial(this, onClosed = InterShownReporter)
                    }

                    // After a removal, an index at or past the new size is set to the size itself,
                    // one past the last tab; otherwise the index is decremented and clamped at 0.
                    // With three tabs and tab 2 active, removing any tab leaves size 2 and sets
                    // currentTab to 2.
                    currentTab >= fileItems.size -> currentTab = fileItems.size
                    --currentTab < 0 -> currentTab = 0
                }
                refreshTabs()
                adapter.notifyDataSetChanged()
            }
        )

        binding.layoutTabs.btnNewTab.setOnClickListener(MainActionClickListener(this, 3))
        binding.layoutTabs.ivTabsBack.setOnClickListener(MainButtonClickListener(this, 2))
        binding.layoutTabs.btnCloseAll.setOnClickListener(MainBrowseClickListener(this, 2))

        binding.clMain.visibility = View.GONE
    }

    fun updateEmptyState() {
        // The empty view's action button gets its listener only while the list is empty.
        if (viewModel().filesState.items.value.isEmpty()) {
            binding.layoutFiles.llEmpty.visibility = View.VISIBLE
            binding.layoutFiles.btnEmptyAction.setOnClickListener(MainButtonClickListener(this, 3))
            binding.layoutFiles.rvFiles.visibility = View.GONE
        } else {
            binding.layoutFiles.llEmpty.visibility = View.GONE
            binding.layoutFiles.rvFiles.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateCounts() {
        // Both counters show the same tab count and must be updated together.
        val size = fileItems.size
        binding.tvTabsCount.text = size.toString()
        binding.tvBrowserTabsCount.text = size.toString()
    }
}
