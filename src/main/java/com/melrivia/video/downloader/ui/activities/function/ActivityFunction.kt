/*
 * Runs a download screen for one site chosen by the "site" intent extra: the user pastes or types
 * a video link, the link is checked against that site's host, the API is asked for the video's
 * data, and a preview with a download action is shown. onCreate wires the views to listener
 * classes, sets a site-specific look, and shows either the onboarding screen (first run) or an
 * interstitial. It then sets up a banner or a native ad depending on a remote config flag. The
 * first time the window gains focus, a link from the "link" extra or the clipboard goes through
 * requestVideoInfo, and its response reaches showApiResult. The second tab lists downloaded files
 * through FileListAdapter.
 */
package com.melrivia.video.downloader.ui.activities.function

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ActivityFunctionBinding
import com.melrivia.video.downloader.databinding.DialogFunctionLoadingBinding
import com.melrivia.video.downloader.databinding.FunctionItemBinding
import com.melrivia.video.downloader.ui.activities.ActivityOnboardFunction
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.ads.Ads
import app.ads.Api.ApiResponse
import app.ads.CancelOnDismissListener
import app.ads.Dialogs
import app.ads.LocaleManager
import app.ads.Utils
import app.ads.eventParams
import app.ads.getApp
import app.ui.listeners.BackOrActionClickListener
import app.ui.listeners2.LoginHelpClickListener
import app.ui.listeners2.SiteTabClickListener
import app.ui.listeners2.SiteIconClickListener
import app.downloads.ui.ActionClickListener
import unnamed.DialogActionClickListener
import function.jobs.ApiResponseCoroutine
import function.jobs.ApiRetryLambda
import function.jobs.DeleteFileClickListener
import function.jobs.FileShareClickListener
import function.jobs.FunctionDownloadClickListener
import function.jobs.FunctionFocusChangeListener
import function.jobs.FunctionNavClickListener
import function.jobs.FunctionPasteClickListener
import function.jobs.FunctionVideoClickListener
import function.jobs.FunctionViewModel
import function.jobs.MonitorDownloadCoroutine
import function.jobs.SearchEditorActionListener
import function.jobs.ShowVideoThumbnailCoroutine
import function.jobs.ShowVideoTitleCoroutine

import io.appmetrica.analytics.AppMetrica

import java.io.File
import java.time.Instant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityFunction : AppCompatActivity() {

    /**
     * Inflated in onCreate only after the onboarding screen or interstitial has been started, so
     * any access before that point throws.
     */
    lateinit var binding: ActivityFunctionBinding
    /**
     * Set only on the banner path, once the container is laid out and the app's initialFlag is
     * false, so the lifecycle methods null-check it.
     */
    var adView: AdView? = null
    val viewModel: FunctionViewModel by viewModels()
    /**
     * Clipboard text read on the first focus gain, or "" when the clipboard gives nothing.
     */
    var pastedUrl: String = ""
    /**
     * Starts true and is cleared on the first window focus gain, so the automatic lookup runs at
     * most once per activity instance and later focus gains leave the field alone.
     */
    var pendingPaste: Boolean = true

    /**
     * Gives the key used for the "Parsing Time" analytics event; a missing or unknown site gives
     * "".
     */
    fun getToolName(): String {
        return when (intent.getStringExtra("site")) {
            "tiktok" -> "TT_Tool"
            "instagram" -> "Inst_Tool"
            "facebook" -> "FB_Tool"
            "whatsapp" -> "Whatsapp"
            else -> ""
        }
    }

    fun validateLink(link: String): Boolean {
        if (link.startsWith("http", true)) {
            val host = Utils.extractHost(link)
            val normalizedHost = host ?: " "
            val site = intent.getStringExtra("site")!!
            if (normalizedHost.contains(site, true)) {
                binding.etLink.setTextColor(Color.BLACK)
                return true
            }
        }
        binding.etLink.setTextColor(Color.RED)
        return false
    }

    /**
     * Tab 0 shows the site panel and tab 1 shows the downloads panel. The active tab gets a bold
     * label and a visible underline. Any other value only hides the keyboard.
     */
    fun selectTab(tab: Int) {
        Utils.hideKeyboard(this)
        when (tab) {
            0 -> {
                binding.tvTabsSite.setTypeface(null, Typeface.BOLD)
                binding.vTabsSite.visibility = View.VISIBLE
                binding.tvTabsDownload.setTypeface(null, Typeface.NORMAL)
                binding.vTabsDownload.visibility = View.INVISIBLE
                binding.clSite.visibility = View.VISIBLE
                binding.flDownload.visibility = View.GONE
            }
            1 -> {
                binding.tvTabsSite.setTypeface(null, Typeface.NORMAL)
                binding.vTabsSite.visibility = View.INVISIBLE
                binding.tvTabsDownload.setTypeface(null, Typeface.BOLD)
                binding.vTabsDownload.visibility = View.VISIBLE
                binding.clSite.visibility = View.GONE
                binding.flDownload.visibility = View.VISIBLE
                // Reloads the downloads list off the main thread every time tab 1 is selected.
                lifecycleScope.launch(Dispatchers.IO, block = LoadDownloadsCoroutine(this@ActivityFunction))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cookies = CookieManager.getInstance().getCookie(viewModel.url)
        val prefs = getSharedPreferences("prefs", MODE_PRIVATE)
        val isShownOnboardFunction =
            prefs.getBoolean("isShownOnboardFunction", false)
        // The flag is saved before the onboarding screen starts, so onboarding appears once; setup
        // below still runs underneath it.
        if (!isShownOnboardFunction) {
            prefs.edit().putBoolean("isShownOnboardFunction", true).apply()
            startActivity(
                Intent(this@ActivityFunction, ActivityOnboardFunction::class.java).setAction(
                    "inter"
                )
            )
        } else {
            // On later visits an interstitial is shown instead, and the analytics event is
            // reported only if it is actually displayed.
            Ads.showInterstitial(
                this,
                callbackShown = {
                    AppMetrica.reportEvent(
                        "Main",
                        eventParams(
                            "InterFB\\TT\\Inst_Shown", "", "InterShownDetailed",
                            "FB/Inst/TT Screen", "Inter_Shown"
                        )
                    )
                }
            )
        }

        binding = ActivityFunctionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivToolbarBack.setOnClickListener(FunctionNavClickListener(this, 0))
        binding.ivBackArea.setOnClickListener(BackOrActionClickListener(2, this))

        // The four known sites differ in favicon, tab label and whether the how-to icon shows
        // (Instagram and Facebook only). An unknown site leaves the layout's defaults.
        intent.getStringExtra("site")?.let { s ->
            when (s) {
                "tiktok" -> {
                    binding.ivToolbarFavicon.setImageResource(R.drawable.favicon_tiktok)
                    binding.tvTabsSite.text = getString(R.string.tiktok)
                    binding.ivLinkShowOnboard.visibility = View.GONE
                    binding.llWhyLoginRequired.visibility = View.GONE
                    binding.ivWhyLoginRequiredLock.visibility = View.GONE
                }
                "instagram" -> {
                    binding.ivToolbarFavicon.setImageResource(R.drawable.favicon_instagram)
                    binding.tvTabsSite.text = getString(R.string.instagram)
                    binding.ivLinkShowOnboard.visibility = View.VISIBLE
                    binding.llWhyLoginRequired.visibility = View.GONE
                    binding.ivWhyLoginRequiredLock.visibility = View.GONE
                }
                "facebook" -> {
                    binding.ivToolbarFavicon.setImageResource(R.drawable.favicon_facebook)
                    binding.tvTabsSite.text = getString(R.string.facebook)
                    binding.ivLinkShowOnboard.visibility = View.VISIBLE
                    binding.llWhyLoginRequired.visibility = View.GONE
                    binding.ivWhyLoginRequiredLock.visibility = View.GONE
                }
                "whatsapp" -> {
                    binding.ivToolbarFavicon.setImageResource(R.drawable.favicon_whatsapp)
                    binding.tvTabsSite.text = getString(R.string.whatsapp)
                    binding.ivLinkShowOnboard.visibility = View.GONE
                    binding.llWhyLoginRequired.visibility = View.GONE
                    binding.ivWhyLoginRequiredLock.visibility = View.GONE
                }
            }
        }
        binding.ivToolbarFavicon.setOnClickListener(SiteIconClickListener(3, this))
        binding.llTabsSite.setOnClickListener(SiteTabClickListener(3, this))
        binding.llTabsDownload.setOnClickListener(FunctionNavClickListener(this, 1))
        // Starts on the site tab; this also hides the keyboard.
        selectTab(0)
        binding.clToolbar.setOnClickListener(FunctionPasteClickListener(this, 1))
        binding.llTabs.setOnClickListener(FunctionDownloadClickListener(this, 1))
        binding.vLinkOverlay.setOnClickListener(FunctionVideoClickListener(this, 1))
        binding.etLink.onFocusChangeListener = FunctionFocusChangeListener(this, 0)
        binding.etLink.setOnEditorActionListener(SearchEditorActionListener(this, 0))
        // Revalidates on every edit, so the text colour always reflects whether the current text
        // matches the site.
        binding.etLink.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val link = s?.toString() ?: ""
                validateLink(link)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        binding.tvPaste.setOnClickListener(FunctionPasteClickListener(this, 0))
        binding.tvDownload.setOnClickListener(FunctionDownloadClickListener(this, 0))
        binding.ivLinkShowOnboard.setOnClickListener(FunctionVideoClickListener(this, 0))
        binding.tvWhyLoginRequired.setOnClickListener(LoginHelpClickListener(2, this))

        // When the flag is true, the native container is hidden and an adaptive banner is built
        // once its container has a size. Otherwise a native ad is requested for the "function"
        // placement and inflated only if one arrives.
        if(FirebaseRemoteConfig.getInstance().getBoolean("lang_banner_nopush")){
            binding.flAdsContainer.visibility = View.GONE
            Ads.whenLaidOut(binding.flAdsBannerContainer, this) { adSize ->
                val app = getApp()
                if (app.initialFlag == false) {
                    adView = Ads.createBanner(this, adSize)
                    binding.flAdsBannerContainer.addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView?.loadAd(adRequest)
                }
            }
        } else {
            binding.flAdsContainer.visibility = View.VISIBLE
            Ads.showNativeForPlacement(
                this,
                binding.flAdsContainer,
                false,
                "function"
            ) { nativeAd ->
                nativeAd?.let {
                    Ads.inflateNativeAd(
                        this,
                        binding.flAdsContainer,
                        it,
                        false
                    )
                }
            }
        }

        // Back always goes through an interstitial. finish runs both when it is dismissed and from
        // the shown callback.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                Ads.showInterstitial(
                    this@ActivityFunction,
                    callbackDismiss = this@ActivityFunction::finish,
                    callbackShown = {
                        AppMetrica.reportEvent(
                            "Main",
                            eventParams(
                                "InterBackFB\\TT\\Inst_Shown", "", "InterShownDetailed",
                                "FB/Inst/TT Screen", "Inter_Shown"
                            )
                        )
                        finish()
                    }
                )
            }

        })
    }

    /**
     * Resets the video preview before filling it: the thumbnail from thumbnailUrl (else the
     * bitmap the lookup stores for url), the title from filename and the duration text.
     */
    fun showApiResult(
        response: ApiResponse,
        url: String,
        onDownload: () -> Unit
    ) {
        // Hides and stops any earlier preview first, so a previous video stops playing before the
        // new result is shown.
        binding.flVideo.visibility = View.GONE
        binding.vvVideo.visibility = View.GONE
        binding.ivVideoPlay.visibility = View.GONE
        binding.ivVideoShare.visibility = View.GONE
        binding.vvVideo.stopPlayback()
        binding.flVideo.visibility = View.VISIBLE
        binding.flVideo.clipToOutline = true
        binding.pbDownload.visibility = View.GONE
        val thumbnailUrl = response.thumbnailUrl
        // A usable thumbnail URL is loaded directly; otherwise ShowVideoThumbnailCoroutine works
        // from the page url.
        if(thumbnailUrl != null && thumbnailUrl.isNotBlank()){
            binding.ivVideoThumbnail.load(thumbnailUrl)
        } else lifecycleScope.launch(block = ShowVideoThumbnailCoroutine(this@ActivityFunction, url))
        binding.tvVideoTitle.text = response.filename
        binding.tvVideoDuration.text = response.duration
        // The title coroutine runs only when the response lists at least one format.
        if (response.formats.isNotEmpty()) {
            lifecycleScope.launch(block = ShowVideoTitleCoroutine(this@ActivityFunction, url))
        }
        // The caller's action runs right after the preview is filled, without waiting for the
        // coroutines launched above.
        onDownload()
    }

    /**
     * Returns at once; the work runs in MonitorDownloadCoroutine on the IO dispatcher, tied to
     * this activity's lifecycle.
     */
    fun fetchSiteData(url: String) {
        lifecycleScope.launch(
            context = Dispatchers.IO,
            block = MonitorDownloadCoroutine(this@ActivityFunction, url)
        )
    }

    /**
     * Disables the download button and shows the progress bar, then launches ApiResponseCoroutine
     * on the lifecycle scope; onResponse or onError is handed to that coroutine.
     */
    fun requestVideoInfo(
        url: String,
        onResponse: (ApiResponse) -> Unit,
        onError: (String) -> Unit
    ) {
        ApiRetryLambda(this)
        binding.tvDownload.visibility = View.INVISIBLE
        binding.pbDownload.visibility = View.VISIBLE
        binding.tvDownload.isEnabled = false
        lifecycleScope.launch(block = ApiResponseCoroutine(this@ActivityFunction, url, onResponse, onError))
    }

    companion object {
        // The form the download click listener calls it in
        fun requestVideoInfo(activity: ActivityFunction, url: String, onResponse: (ApiResponse) -> Unit, onError: (String) -> Unit) =
            activity.requestVideoInfo(url, onResponse, onError)
    }

    /**
     * Each row is bound to one file by position. Binding starts the row's thumbnail load and
     * record check as coroutines on the given scope, so they stop with that scope's lifecycle.
     */
    class FileListAdapter(
        val lifecycleScope: LifecycleCoroutineScope,
        val files: MutableList<File>,
        val onFileClick: (File) -> Unit
    ) :
        RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {
        inner class FileViewHolder(val binding: FunctionItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int {
            return files.size
        }

        // The scope under the name the row click listener launches on
        val lifecycleOwner get() = lifecycleScope

        // Redraws the rows after files changed
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
            val file = files[position]
            // Clips the row to its background outline so the corners of the thumbnail follow the
            // row's shape.
            holder.binding.root.clipToOutline = true
            lifecycleScope.launch(
                block = ThumbnailLoadCoroutine(holder, file)
            )

            holder.binding.ivShare.setOnClickListener(FileShareClickListener(file, 0))
            // The position captured at bind time is the one the delete listener receives.
            holder.binding.ivDelete.setOnClickListener(
                DeleteFileClickListener(file, this, position)
            )
            // Runs on the IO dispatcher because it works with the file on disk.
            lifecycleScope.launch(
                context = Dispatchers.IO,
                block = FileRecordCheckCoroutine(holder, file)
            )
            holder.binding.root.setOnClickListener(
                ActionClickListener(
                    this,
                    file,
                    holder
                )
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
            return FileViewHolder(
                FunctionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Android 10 and later only let the app with focus read the clipboard, which is why this
        // waits for window focus rather than using onCreate.
        if (hasFocus && pendingPaste) {
            pendingPaste = false

            // A non-empty "link" extra takes priority over the clipboard, and the return below
            // skips the clipboard completely.
            intent.getStringExtra("link")?.let { link ->
                if (link.isNotEmpty()) {
                    binding.etLink.setText(link)

                    val onDownload = {
                        binding.tvDownload.visibility = View.INVISIBLE
                        binding.pbDownload.visibility = View.VISIBLE
                    }
                    // Closing or dismissing the loading dialog runs onDownload, which hides the
                    // download label and shows the progress bar.
                    val dialogBinding = DialogFunctionLoadingBinding.inflate(layoutInflater)
                    val dialog = AlertDialog.Builder(this)
                        .setView(dialogBinding.root).create()
                    dialogBinding.ivDialogClose.setOnClickListener(DialogActionClickListener(dialog, 3, onDownload))
                    dialog.setOnDismissListener(CancelOnDismissListener(onDownload))
                    // The dialog is shown only while the activity is not finishing. The
                    // transparent window background lets the dialog layout's own shape show.
                    if (!isFinishing) {
                        Dialogs.showDialogSafely(dialog)
                        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                    }
                    val requestTime = Instant.now().toEpochMilli()

                    requestVideoInfo(
                        link,
                        onResponse = { response ->
                            val responseTime = Instant.now().toEpochMilli()
                            val toolName = getToolName()
                            val elapsed = responseTime - requestTime
                            // Parsing duration bucket reported to analytics
                            val bucket = when {
                                elapsed < 2000L -> "0-2sec"
                                elapsed < 5000L -> "2-5sec"
                                elapsed < 10000L -> "5-10sec"
                                else -> "10andMore"
                            }
                            AppMetrica.reportEvent("Parsing Time", mapOf(toolName to bucket))
                            dialog.cancel()
                            showApiResult(response, response.downloadUrl, DownloadDialogTracked(this, response))
                        },
                        onError = { dialog.cancel() }
                    )
                    // Runs right after the request is launched, not when it finishes, so it undoes
                    // the loading state that requestVideoInfo just set.
                    binding.tvDownload.visibility = View.VISIBLE
                    binding.pbDownload.visibility = View.INVISIBLE
                    return
                }
            }

            // Takes the text of the first item in the primary clip, or falls back to the
            // deprecated text property when there is no clip with items.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            pastedUrl = if (cm.hasPrimaryClip() && cm.primaryClip?.itemCount!! > 0) {
                cm.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
            } else {
                @Suppress("DEPRECATION")
                val clipText = cm.text
                clipText?.toString() ?: ""
            }


            // The lookup starts only for clipboard text that matches the site. Errors come back as
            // a long toast, and elapsed time is reported through reportParsingTime.
            if (validateLink(pastedUrl)) {
                binding.etLink.setText(pastedUrl)
                Toast.makeText(this, getString(R.string.parsing_url), Toast.LENGTH_LONG).show()
                val url = binding.etLink.text.toString()
                val startTime = Instant.now().toEpochMilli()
                requestVideoInfo(
                    url,
                    onResponse = { response ->
                        val endTime = Instant.now().toEpochMilli()
                        reportParsingTime(startTime, endTime, getToolName())
                        showApiResult(response, response.downloadUrl, DownloadDialogForClipboardLink(this, response))
                    },
                    onError = { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
                )
            }
        }
    }

    /**
     * Wraps the base context with the saved locale so resources load in the chosen language; a
     * null context is not passed to super.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            val appLocale = LocaleManager.applySavedLocale(it)
            super.attachBaseContext(appLocale)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner, if one was created, after the activity is destroyed.
        adView?.destroy()
    }

    override fun onPause() {
        // Pauses the banner and releases the "function" native placement before super, and
        // onResume requests it again.
        adView?.pause()
        Ads.releasePlacement("function")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
        // As in onCreate, the banner flag keeps the native container hidden, with the banner shown
        // instead.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("lang_banner_nopush")) {
            // onResume also runs after onCreate, so on the native path this request follows the
            // one made in onCreate.
            binding.flAdsContainer.visibility = View.VISIBLE
            Ads.showNativeForPlacement(
                this,
                binding.flAdsContainer,
                false,
                "function"
            ) { nativeAd ->
                nativeAd?.let {
                    Ads.inflateNativeAd(
                        this,
                        binding.flAdsContainer,
                        it,
                        false
                    )
                }
            }
        }
    }
}

/** The banner helper of Ads in the form this screen calls it. */
private fun Ads.whenLaidOut(
    container: android.widget.FrameLayout,
    activity: androidx.fragment.app.FragmentActivity,
    action: (com.google.android.gms.ads.AdSize) -> Unit
) =
    container.whenLaidOut(activity, action)

/** Looks up the site's data for a downloaded file. */
fun fetchSiteData(activity: ActivityFunction, path: String) = activity.fetchSiteData(path)

/** Dialogs.showDownloadDialog under the argument names the download dialog actions pass. */
internal fun Dialogs.showDownloadDialog(
    activity: ActivityFunction,
    item: ApiResponse,
    url: String,
    onDownloadStarted: (String, Boolean) -> Unit,
    onOpenDownloadsAndFinish: () -> Unit
) = showDownloadDialog(
    activity = activity,
    apiResponse = item,
    urlPage = url,
    onDownloadStarted = onDownloadStarted,
    onOpenDownloads = onOpenDownloadsAndFinish
)
