/*
 * Reacts to browser tab events for the main screen by updating its progress bar, search hint,
 * navigation buttons and adult-mode banner, and by starting coroutines that detect, parse or
 * download videos. Most callbacks act only when the reporting tab is the activity's current tab,
 * which is read through the activeTab extension at the end. State is shared through the activity
 * (linkHistory, lastTitle, isLoading), through the Ads object's session job and counters, through
 * "prefs" SharedPreferences flags that make some events happen once, and through browserTab's
 * loaded and loadedUrls caches. Work started here runs in the activity's lifecycleScope, so it is
 * cancelled when that scope ends.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.ads.Ads
import app.ads.Api
import app.ads.AdFlags
import app.ads.ActionsCallbackInvoker
import app.ads.Dialogs
import app.ads.NativeAdActivityCallback
import app.ads.PausedDialogDismissListener
import app.ads.ShowInsideAdultInterstitial
import app.ads.Utils
import com.melrivia.video.downloader.databinding.DialogPausedBinding
import app.main.AdBlocker
import app.main.UrlValidator
import app.ads.DialogButtonHandler
import app.instagram.SourceKind
import app.webview.BrowserTab
import app.webview.NoOpViewStringLambda
import com.melrivia.video.downloader.R
import io.appmetrica.analytics.AppMetrica
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * browserTab is the tab this listener was built for; its context, caches and nativeAdAlreadyWanded
 * flag are used even when an event's tab argument is a different tab.
 */
internal class TabEventListener(
    private val activity: ActivityMainNew,
    private val browserTab: BrowserTab
) : BrowserTab.TabListener {

    override fun onProgressChanged(tab: BrowserTab, progress: Int) {
        if (tab == activity.activeTab && tab.enabledDetectedVideoUrl) {
            activity.binding.progressBar.progress = progress
            // Progress shows only for the current tab with video detection on; at 100 the bar
            // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            activity.binding.progressBar.visibility = if (progress == 100) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Runs the one-time YouTube help prompt, then refreshes the favicon, search hint and back and
     * forward buttons from the current tab rather than from the tab argument.
     */
    override fun onFocusChanged(tab: BrowserTab, hasFocus: Boolean?, url: String?) {
        if (tab != activity.activeTab) return

        val prefs: SharedPreferences = browserTab.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // isYoutubeShowed limits the help dialog to once while the flag stays stored; it is
        // written before the dialog opens, so a later event cannot show it again.
        if (!prefs.getBoolean("isYoutubeShowed", false)) {
            val host = Utils.extractHost(url)
            // Matching ignores case, so a host such as m.youtube.com qualifies; a null host skips
            // the prompt.
            if (host != null &&
                (host.contains("youtube", ignoreCase = true) ||
                        host.contains("youtu.be", ignoreCase = true))
            ) {
                browserTab.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("isYoutubeShowed", true)
                    .apply()
                // The same site choices as the main screen's YouTube dialog
                Dialogs.showYoutubeHelpDialog(
                    activity,
                    { activity.openUrl(null, "https://www.instagram.com") },
                    { activity.openUrl(null, "https://www.facebook.com") },
                    { activity.openUrl(null, "https://www.dailymotion.com") }
                )
            }
        }

        // hasFocus is nullable, so only an explicit true changes adult mode here; false or null
        // leaves the banner as it is.
        if (hasFocus == true && tab.enabledDetectedVideoUrl) {
            activity.applyAdultMode(isAdultMode = hasFocus)
            activity.binding.containerAdviewBannerAdult.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        activity.binding.favicon.setImageBitmap(activity.activeTab.favicon)

        // The hint falls back from the title to the URL and then to the search_hint string, and
        // lastTitle keeps the resulting text.
        var hintText = activity.activeTab.title
        if (hintText == null) hintText = activity.activeTab.url
        if (hintText == null) hintText = activity.getString(R.string.search_hint)

        activity.binding.etWebSearchAndTitle.hint = hintText
        activity.lastTitle = activity.binding.etWebSearchAndTitle.hint.toString()

        // Back stays enabled while detection is on even without history; disabled buttons are
        // dimmed to 0.7 alpha.
        if (activity.activeTab.canGoBack() || activity.activeTab.enabledDetectedVideoUrl) {
            activity.binding.llNavbarBackward.isEnabled = true
            activity.binding.llNavbarBackward.alpha = 1.0f
        } else {
            activity.binding.llNavbarBackward.isEnabled = false
            activity.binding.llNavbarBackward.alpha = 0.7f
        }

        if (activity.activeTab.canGoForward()) {
            activity.binding.llNavbarForward.isEnabled = true
            activity.binding.llNavbarForward.alpha = 1.0f
        } else {
            activity.binding.llNavbarForward.isEnabled = false
            activity.binding.llNavbarForward.alpha = 0.7f
        }
    }

    override fun onSearchChanged(tab: BrowserTab, isAdultMode: Boolean) {
        if (tab == activity.activeTab && tab.enabledDetectedVideoUrl) {
            activity.applyAdultMode(isAdultMode)
            activity.binding.containerAdviewBannerAdult.visibility = if (isAdultMode) View.VISIBLE else View.GONE

            val prefs: SharedPreferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            // isOnboarding defaults to true, so the loading view appears on every search change
            // until that flag is stored as false.
            if (prefs.getBoolean("isOnboarding", true)) {
                activity.binding.loadingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Classifies the URL as media and as ad-blocked, then for other URLs checks off the main
     * thread whether it is an HLS stream and, if so, may show it as a detected video.
     */
    override fun onFileNameDetected(tab: BrowserTab, url: String, name: String) {
        if (tab != activity.activeTab) return

        // A null lookup means the URL has not been seen yet; storing the computed value means
        // later events for the same URL skip UrlValidator and AdBlocker.
        var isMedia = browserTab.loaded[url]
        if (isMedia == null) {
            isMedia = UrlValidator.isMediaUrl(url)
            browserTab.loaded[url] = isMedia
        }

        var isBlocked = browserTab.loadedUrls[url]
        if (isBlocked == null) {
            isBlocked = AdBlocker.isBlocked(url)
            browserTab.loadedUrls[url] = isBlocked
        }

        // URLs or names containing the lowercase text tiktok are skipped, as are tabs whose
        // linkHistory entry is true.
        if (!isMedia &&
            !isBlocked &&
            activity.linkHistory[tab] != true &&
            name?.contains("tiktok", ignoreCase = false) != true &&
            !url.contains("tiktok", ignoreCase = false)
        ) {
            activity.lifecycleScope.launch {
                try {
                    // isHlsStream runs on the IO dispatcher so the main thread is not blocked
                    // while it works.
                    val isHlsStream = withContext(Dispatchers.IO) {
                        tab.isHlsStream(url, false)
                    }
                    if (isHlsStream) {
                        // With no file name, only pages or URLs mentioning twitter or instagram
                        // are shown, after revealing the search field and waiting one second; any
                        // other page just hides the loading view.
                        if (name.isNullOrEmpty()) {
                            val originalUrl = tab.url
                            if (originalUrl?.contains("twitter") == true ||
                                url.contains("twitter") ||
                                originalUrl?.contains("instagram") == true ||
                                url.contains("instagram")
                            ) {
                                withContext(Dispatchers.Main) {
                                    activity.binding.etWebSearchAndTitle.visibility = View.VISIBLE
                                    activity.binding.loadingView.visibility = View.GONE
                                }
                                delay(1000)
                                withContext(Dispatchers.IO) {
                                    activity.showDetectedVideoUrl(url, name)
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    activity.binding.loadingView.visibility = View.GONE
                                }
                            }
                        } else {
                            withContext(Dispatchers.IO) {
                                activity.showDetectedVideoUrl(url, name)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Download handling is delegated to DownloadRequestedCoroutine, and only for the current tab.
     */
    override fun onDownloadRequested(tab: BrowserTab, url: String, contentFlowId: Long) {
        if (tab == activity.activeTab) {
            activity.lifecycleScope.launch {
                DownloadRequestedCoroutine(activity, url, contentFlowId).run()
            }
        }
    }

    override fun onVideoDetected(tab: BrowserTab, url: String, thumbnail: String, wvUrl: String) {
        activity.lifecycleScope.launch {
            // The filename is the last path segment with the query removed, e.g.
            // "/a/b/clip.mp4?x=1" gives "clip.mp4". A malformed URL gives "video".
            val filename = try {
                URL(url).file.split("/").last().split("?").first()
            } catch (e: Exception) {
                "video"
            }

            // If the event's tab has nativeAdAlreadyWanded set, the video is shown on the main
            // dispatcher; otherwise browserTab's flag decides, and after showing, the current
            // tab's flag is cleared.
            if (tab == activity.activeTab) {
                if (tab.nativeAdAlreadyWanded) {
                    withContext(Dispatchers.Main) {
                        activity.showDetectedVideoUrl(url, filename)
                    }
                } else if (browserTab.nativeAdAlreadyWanded) {
                    activity.showDetectedVideoUrl(url, filename)
                    activity.activeTab.nativeAdAlreadyWanded = false
                }
            }
        }
    }

    override fun onVisibilityChanged(tab: BrowserTab, isVisible: Boolean, url: String?) {
        if (tab != activity.activeTab || !tab.enabledDetectedVideoUrl) return

        // The is_manual extra suppresses exactly one event: removing it means only the first
        // visibility change after the intent returns early.
        val isManual: Boolean = activity.intent.getBooleanExtra("is_manual", false)
        if (isManual) {
            activity.intent.removeExtra("is_manual")
            return
        }

        // With ignore_ad set, a fixed sample video page shows no interstitial.
        if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("ignore_ad", false)
            &&
            url == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
        ) {
            return
        }

        val showInterstitialCallback = TabVisibilityCallback(activity, this, isVisible)

        // Ads.sessionState holds at most one ShowInsideAdultInterstitial job, because the previous
        // one is cancelled and cleared before a new one starts.
        val previousJob: Job? = Ads.sessionState
        if (previousJob != null) {
            previousJob.cancel(null)
            Ads.sessionState = null
        }
        // interShowResult moves from null to true to false: the first visible call finds null,
        // skips the reset and ends with true; the next visible call sets clickCount to 0 or 2 and
        // stores false, and later calls leave it false.
        if (isVisible && Ads.interShowResult == true) {
            Ads.clickCount = if (AdFlags.isInAppInter5Enabled()) 0 else 2
            Ads.interShowResult = false
        }
        Ads.sessionState = activity.lifecycleScope.launch { ShowInsideAdultInterstitial(activity).run() }

        // Dismissal runs TabVisibilityCallback through ActionsCallbackInvoker; the shown callback
        // does nothing.
        Ads.showInterstitial(
            activity = activity,
            browse = true,
            adultHost = isVisible,
            callbackDismiss = ActionsCallbackInvoker(showInterstitialCallback),
            callbackShown = {}
        )

        if (isVisible && Ads.interShowResult == null) {
            Ads.interShowResult = true
        }
    }

    override fun onUrlLoad(
        tab: BrowserTab, url: String, hasVideo: Boolean, isSafe: Boolean,
        sourceKind: SourceKind?, onError: ((View, String) -> Unit)?
    ) {
        // Loads of the fixed sample video page are ignored entirely.
        if (url == null || url == "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/") return

        // firstRedirectAfterDemo defaults to true, so the first loaded URL is reported to
        // AppMetrica once, and then the flag is stored as false.
        if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("firstRedirectAfterDemo", true)
        ) {
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("firstRedirectAfterDemo", false)
                .apply()
            AppMetrica.reportEvent(
                "Main",
                mapOf("New Flow Video" to mapOf("SiteRedirectFirstURL" to url))
            )
        }

        if (tab == activity.activeTab) {
            activity.prepareBrowse()
            // A safe URL turns video detection off for this tab, which also makes the adult-mode
            // block below skip it.
            if (isSafe) tab.enabledDetectedVideoUrl = false

            val view: View = browserTab
            val context: Context = view.context
            // The else branch runs when isLinkShowed is still false or isLoading is already true;
            // because it sets isLoading to true, each later load reports its URL until isLoading
            // is set back to false.
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    .getBoolean("isLinkShowed", false) &&
                !activity.isLoading
            ) {
                // No analytics on repeated loads in this case
            } else {
                view.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("isLinkShowed", true)
                    .apply()

                activity.isLoading = true
                if (url.isNotEmpty()) {
                    AppMetrica.reportEvent(
                        "Main",
                        mapOf("Browse Screen" to mapOf("First_Session_Link_URL" to url))
                    )
                }
            }
            activity.updateCounts()
            // Clearing the current tab's linkHistory entry lets the HLS check and the detection
            // path below run for it.
            activity.linkHistory[activity.activeTab] = false
        }

        if (tab == activity.activeTab && tab.enabledDetectedVideoUrl) {
            activity.applyAdultMode(isAdultMode = hasVideo)
            activity.binding.containerAdviewBannerAdult.visibility = if (hasVideo) View.VISIBLE else View.GONE
        }

        // For downloadable URLs, a known SourceKind picks the handler: XVideosSource shows the
        // loader and parses the page, and SexvidSource resolves the video URL on IO; without a
        // SourceKind, a safe and unhandled page starts DetectVideoCoroutine instead.
        if (tab == activity.activeTab && Api.isDownloadableUrl(url)) {
            if (sourceKind != null) {
                when (sourceKind) {
                    is SourceKind.XVideosSource -> {
                        activity.binding.loadingView.visibility = View.VISIBLE
                        activity.lifecycleScope.launch {
                            ParseVideoPageCoroutine(url, activity, tab, browserTab).run()
                        }
                    }
                    SourceKind.SexvidSource -> {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            ResolveVideoUrlCoroutine(url).run()
                        }
                    }
                }
            } else if (isSafe && activity.linkHistory[tab] != true) {
                activity.binding.loadingView.visibility = View.VISIBLE
                // startTime is captured before the launch, so it reflects when the load event
                // arrived; a null onError becomes a no-op handler.
                val startTime: Long = Instant.now().toEpochMilli()
                activity.lifecycleScope.launch {
                    DetectVideoCoroutine(activity, url, browserTab, startTime, tab, onError ?: NoOpViewStringLambda).run()
                }
            }
        }
    }

    /**
     * Page start and finish events are forwarded for any tab, not only the current one, each in
     * its own coroutine.
     */
    override fun onPageLoadStarted(tab: BrowserTab?, url: String) {
        activity.lifecycleScope.launch {
            PageLoadStartedCoroutine(activity, tab, url).run()
        }
    }

    override fun onPageFinished(tab: BrowserTab, url: String) {
        activity.lifecycleScope.launch {
            PageFinishedCoroutine(activity, tab, url).run()
        }
    }

    /**
     * Only non-null icon URLs of the current tab reach Ads.onUrlOpened.
     */
    override fun onIconReceived(tab: BrowserTab, iconUrl: String?) {
        if (tab == activity.activeTab && iconUrl != null) {
            Ads.onUrlOpened(iconUrl, activity, UrlOpenedAction)
        }
    }

    /**
     * When the current tab's title contains a fixed lowercase site name while the web container is
     * visible, a non-cancelable paused dialog with a native ad offers to continue with this tab or
     * cancel.
     */
    override fun onTitleReceived(tab: BrowserTab, title: String) {
        if (tab == activity.activeTab &&
            title?.contains("pornhub", ignoreCase = false) == true &&
            activity.binding.clWeb.visibility == View.VISIBLE
        ) {
            val onContinue = ResumeAction(tab)
            val onCancel = CancelAction
            val shownDialog = Dialogs.pendingDialog
            // At most one paused dialog is shown at a time. Dialogs.pendingDialog is replaced only
            // when no dialog exists or the existing one is hidden.
            if (shownDialog == null || !shownDialog.isShowing) {
                val dialogBinding = DialogPausedBinding.inflate(activity.layoutInflater)
                val dialog = AlertDialog.Builder(activity)
                    .setView(dialogBinding.root)
                    .setCancelable(false)
                    .create()
                Dialogs.pendingDialog = dialog
                // The transparent background is set only while the activity is not finishing;
                // gravity and full-width layout are applied in both cases.
                if (!activity.isFinishing) {
                    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                }
                dialog.window?.setGravity(Gravity.CENTER)
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.setOnDismissListener(PausedDialogDismissListener())
                dialogBinding.btCancel.setOnClickListener(DialogButtonHandler(onCancel, dialog))
                dialogBinding.btContinue.setOnClickListener(DialogButtonHandler(onContinue, dialog))
                // The native ad for the paused_dialog placement is requested into the dialog's
                // container before the dialog is shown.
                Ads.showNativeForPlacement(
                    activity,
                    dialogBinding.flAdsContainer,
                    true,
                    "paused_dialog",
                    callback = NativeAdActivityCallback(activity, dialogBinding)
                )
                Dialogs.showDialogSafely(dialog)
            }
        }
    }

    override fun onBackPressed(tab: BrowserTab) {
        if (tab == activity.activeTab) {
        }
    }
}

// The tab the main screen shows
private val ActivityMainNew.activeTab: BrowserTab get() = currentBrowserTab()
