package com.melrivia.video.downloader.ui.activities.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import databinding.ActivityMainBinding
import entity.TabEntry
import app.downloads.ui.DownloadsViewModel
import app.downloads.ui.MainAdListener
import io.appmetrica.analytics.AppMetrica
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import patterns.UrlPattern
import app.ads.Ads
import app.ads.Dialogs
import util.FileUtils
import util.getApp
import vibration.VibrationPattern
import app.webview.BrowserTab

// This excerpt is one piece of the main activity. It covers tab management, the banner ad,
// vibration feedback, the private files update, search suggestions, shared text handling
// and saving tabs to the database.
// Members used here but declared in other parts:
//   fun setBannerVisible(visible: Boolean)
//   fun scrollToTab(index: Int)
//   fun clearTabs()
//   class TabEventListener
//   fun onFilesLoaded(files: List<...>)
//   fun showSuggestions(list: List<String>, rv: RecyclerView)

//==================
// MAIN ACTIVITY
//==================
//region
class ActivityMainNew : BaseActivity() {
    var adSize: AdSize? = null
    var bannerAdView: AdView? = null
    var adRequest: AdRequest? = null
    lateinit var binding: ActivityMainBinding
    var currentTab: Int = 0
    val fileItems = ArrayList<BrowserTab>()
    val adManager: View by lazy { findViewById<View>(R.id.home_view) }
    val vm: DownloadsViewModel by viewModels()
    val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    // Tints the PIN dots red, vibrates and clears the entered value
    fun flashWarning(reference: Ref.ObjectRef<String>) {
        with(ColorStateList.valueOf(Color.RED).also {
            binding.vault.run {
                pinDot1.backgroundTintList = it
                pinDot2.backgroundTintList = it
                pinDot3.backgroundTintList = it
                pinDot4.backgroundTintList = it

            }
        }) {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (this@ActivityMainNew.getSystemService(
                    Context.VIBRATOR_MANAGER_SERVICE
                ) as VibratorManager).defaultVibrator
            } else {
                this@ActivityMainNew.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            with(vibrator) {
                if (hasVibrator()) {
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

            Handler(Looper.getMainLooper()).postDelayed({ reference.element = "" }, 1000L)
        }
    }

    fun setResultOk() {
        binding.vault.pinPanel.isGone = true
        Ads.showInterstitial(this) {}

        lifecycleScope.launch(Dispatchers.IO) {
            val files = try {
                Database.getInstance(applicationContext).privateVaultDao().getAll()
            } catch (ignored: IllegalStateException) {
                emptyList()
            }

            withContext(Dispatchers.Main) {
                onFilesLoaded(files)
            }
        }
    }

    // Loads the banner once, only when ads are enabled and a size is known
    fun loadBannerAd(load: Boolean) {
        val app = getApp(this)
        if (app.isPremium == false && load && adRequest == null && adSize != null) {
            val adView = AdView(this)
            bannerAdView = adView
            adView.setAdSize(adSize!!)
            bannerAdView?.adUnitId = getString(R.string.admob_ad_unit_id_adult_banner)
            bannerAdView?.adListener = MainAdListener(this)
            binding.adContainer.addView(bannerAdView)
            val request = AdRequest.Builder().build()
            adRequest = request
            bannerAdView?.loadAd(request)
        }
    }

    fun openFunctionScreen(flag: String, site: String) {
        Ads.releasePlacement("main")
        permissionLauncher.launch(
            Intent(
                this,
                ActivityFunction::class.java
            )
                .putExtra("site", flag)
                .putExtra("link", site)
        )
    }


    fun handleSharedText(intent: Intent?) {
        if ((if (intent == null) this.intent.type else intent.type) == "text/plain") {
            (intent ?: this.intent).getStringExtra(Intent.EXTRA_TEXT)?.let { text ->
                val str = FileUtils.extractHost(text) ?: ""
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
                        addTab(url = null, visible = false)
                        saveTabs()
                        resetState()
                        scrollToTab(fileItems.size - 1)
                        openUrl(null, text)
                    }
                }
                Analytics.trackEvent(
                    "Main Screen",
                    "Share_Start",
                    "Main"
                )
            }
        }
    }


    fun addTab(url: String?, visible: Boolean) {
        currentTab = if (fileItems.isEmpty()) 0 else currentTab + 1

        if (currentTab > fileItems.size) {
            currentTab = fileItems.size
        }

        AppMetrica.reportEvent("Main", mapOf("Main Screen" to "New Tab"))

        resetDownloadButton()
        adManager.isGone = true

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

        (binding.tabsLayout.tabsList as RecyclerView).d0(currentTab)
    }


    fun saveTabs() {
        val arr = mutableListOf<TabEntry>()

        fileItems.forEach {
            arr.add(TabEntry(it.timeCreated, it.url, it.visible))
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


    fun resetDownloadButton() {
        binding.downloadButton.setImageResource(R.drawable.btn_download_disabled)
        binding.downloadBadge.isGone = true
        binding.downloadAnimation.apply {
            cancelAnimation()
            setAnimation(R.raw.btn_download_enabled)
            isGone = true
        }
    }


    fun currentBrowserTab(): BrowserTab {
        return currentTab.let {
            if (it in fileItems.indices) {
                fileItems[it]
            } else {
                fileItems[0]
            }
        }
    }

    fun adManagerView(): View {
        return adManager
    }

    fun downloadsViewModel(): DownloadsViewModel {
        return vm
    }

    fun openUrl(owner: BrowserTab?, text: String) {
        if (owner != null && owner != currentBrowserTab()) return

        FileUtils.hideKeyboard(
            this
        )

        if (binding.vault.container.isVisible) {
            setBannerVisible(true)
        }

        val search = text.trim()
        val uri = when {
            UrlPattern.PATTERN.matcher(search)
                .matches() -> text.toUri()

            else -> "https://www.google.com/search".toUri().buildUpon()
                .appendQueryParameter("q", text).build()
        }.toString()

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

        if (!currentBrowserTab().visible) {
            currentBrowserTab().visibleWeb = true
            scrollToTab(currentTab)
        }
    }

    fun resetState() {
        clearTabs()
        setBannerVisible(true)
    }

    fun fetchSuggestions(query: String, requester: Boolean) {
        val uri =
            "https://suggestqueries.google.com/complete/search?client=firefox&q=${Uri.encode(query)}"
        val rv = when {
            requester -> binding.searchSuggestions
            else -> binding.homeSuggestions
        }
        val client = OkHttpClient()
        val request = Request.Builder().url(uri).build()

        try {
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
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
}
//endregion
