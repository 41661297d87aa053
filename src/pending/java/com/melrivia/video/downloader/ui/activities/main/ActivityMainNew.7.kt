package com.melrivia.video.downloader.ui.activities.main

import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Patterns
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.u0_2
import base.BaseActivity
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.ActivitySplash
import com.melrivia.video.downloader.utils.OneDayPushScheduler
import com.melrivia.video.downloader.utils.PushScheduler
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import compat.ContextHelper
import databinding.ActivityMainBinding
import app.ads.AdFlags
import app.ads.Ads
import app.ads.Dialogs
import app.ads.LocaleManager
import app.ads.PendingIntentFlags
import app.ads.ShortcutBuilderFactory
import io.appmetrica.analytics.AppMetrica
import okhttp3.HttpUrl.Companion.toHttpUrl
import shortcuts.ShortcutHelper
import unnamed.Analytics

class ActivityMainNew :
    BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: u0_2

    private var deepLinkHandled = false
    private var lastOpenedUrl: String? = null

    // Ad-state
    private var isAdsEnabled = false
    private var adsPendingReload = false
    private var isRewardedShown = false

    /**
     * Access-ordered map: reads move an entry to the end, so the first entry is the least recently
     * used.
     */
    private val linkHistory = LinkedHashMap<String, Long>(20, 0.75f, true)

    private var lastClipboardUrl: String? = null

    private var isNetworkReady = false

    // Banner
    private var bannerAdView: AdView? = null
    private var adRequest: AdRequest? = null

    private var nativeAdView: AdView? = null

    /**
     * Destroys the ad views and every ad in Ads.shownAds; the references are nulled so that later
     * pause or resume calls become no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdView?.destroy()
        bannerAdView = null
        adRequest = null

        nativeAdView?.destroy()
        nativeAdView = null
        Ads.shownAds.forEach { it?.destroy() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Event-name suffix for notifications flagged as new
        val isNewPush = if (intent?.getBooleanExtra("IsNewNotification", false) == true) "_new" else ""

        when (intent?.action) {
            Intent.ACTION_SEND      -> {
                // Marks a share as handled so onWindowFocusChanged does not also show the
                // clipboard prompt.
                isRewardedShown = true
                // The !! holds because the action matched ACTION_SEND, which means intent is not
                // null here.
                handleSend(intent!!)
            }
            Intent.ACTION_VIEW      -> {
                val clickedUrl: String? = intent?.data?.toString()
                if (clickedUrl != null) {
                    openUrl(tab = null, url = clickedUrl)
                }
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_ICON"       -> {
                val eventText =
                    "Icon_Btn" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Bar")
                finishNotificationFlow()
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR"        -> {
                finishNotificationFlow()
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WEBSITES_HAVE_UPDATES" -> {
                val eventText =
                    "SiteUpdatesPush_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WELCOME"                 -> {
                val eventText =
                    "WelcomePush_push1_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_FIRST_DAY_1"             -> {
                val eventText =
                    "Image1Push_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_FIRST_DAY_2"             -> {
                val eventText =
                    "Image2Push_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_OPEN_NOT_DOWNLOADED"          -> {
                val eventText =
                    "CountDaysPush_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_FCM_PUSH_TEST"      -> {
                val eventText = "FirebasePush_push1_Click" + isNewPush
                Analytics.t(eventText, "", "Push")
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_PROCESS"        -> {
                val eventText =
                    "DownloadProcess_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_FINISHED"       -> {
                val eventText =
                    "DownloadComplete_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED"      -> {
                val eventText =
                    "UnwatchedVideos_Click" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Push")
                openDownloads(0)
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_DOWNLOADED"     -> {
                // The files-placement native ad is requested before the files screen opens, so the
                // container is filled as it becomes visible.
                Ads.showNativeForPlacement(
                    this,
                    binding.layoutFiles.flAdsContainer,
                    false,
                    "files"
                )
                val eventText =
                    "Downloaded_Btn" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Bar")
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
                Analytics.t(eventText, "", "Bar")
                openPlayer()
            }
            "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_SEARCH" -> {
                val eventText =
                    "Search_Btn" +
                            "$isNewPush"
                Analytics.t(eventText, "", "Bar")
                finishNotificationFlow()
            }

            "show_inter" -> {
                finishNotificationFlow()
            }
            "from_onboarding"                  -> {
                val videoUrl =
                    "https://mixkit.co/free-stock-video/girl-skating-down-the-street-in-a-close-shot-25567/"
                openUrl(tab = null, url = videoUrl)
            }
            "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK"               -> {
                // A missing extra is a no-op; deepLinkHandled is reset after opening so later
                // deep-link pushes are handled again.
                intent?.getStringExtra("EXTRA_NOTIFICATION_DEEPLINK")?.let { u ->
                    openUrl(tab = null, url = u)
                    deepLinkHandled = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        bannerAdView?.resume()
        nativeAdView?.resume()

        // Set in onStop after the placements are released; the native ad is only requested again
        // if the files layout is visible, and the flag is cleared either way.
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
            if (!getSharedPreferences("prefs", MODE_PRIVATE).getBoolean(
                    "isShownIcon",
                    false
                )
            ) {
                var shortcutManager: ShortcutManager? = null
                // ShortcutManager exists from API 25, but pin requests need API 26, so both checks
                // are required.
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
                // Logged whether or not a pin request could be made, so "With Icon" counts users
                // in the group, not users who saw the prompt.
                Analytics.t("Firebase AB Icon", "With Icon", "Main")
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
                Analytics.t("Firebase AB Icon", "Default", "Main")
                getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean(
                    "isShownIcon",
                    true
                ).apply()
            }
        }

        // Runs once per activity instance. On API 33+ without notification permission, the
        // permission is requested and push scheduling is skipped for this instance; otherwise the
        // one-day scheduler wins over the regular one.
        if (!isAdsEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextHelper.checkNotificationPermission(this) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextHelper.checkNotificationPermission(this) != PackageManager.PERMISSION_GRANTED)
                    com.google.android.gms.ads.internal.util.a_2.k(this, arrayOf("android.permission.POST_NOTIFICATIONS"))
            } else if (AdFlags.isNewPushOneDay()) {
                OneDayPushScheduler.schedule(this)
            } else if (!AdFlags.isPushDisabled()) {
                PushScheduler.schedule(this)
            }
            isAdsEnabled = true
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs on every focus gain, so the clipboard is re-checked each time the user returns;
        // isRewardedShown is set once a dialog is shown or a share arrives, and after that no more
        // clipboard prompts appear for this activity instance.
        if (hasFocus && !isRewardedShown && getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("isBrowserShowed", false)) {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipText =
                (if (clipboard.hasPrimaryClip()) {
                    // primaryClip is read twice here and the !! throws if the clip is cleared
                    // between hasPrimaryClip() and this line; an item count of zero falls back to
                    // the deprecated text property.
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
                        showLinkChoice(type, clipText)
                    }
                }
                val layoutInflater = layoutInflater
                val rootView = layoutInflater.inflate(
                    R.layout.fragment_dialog_link_found_in_buffer,
                    null,
                    false
                )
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
                // Captured by the OK listener and read only on click, so the value assigned in the
                // when block below is the one used even though the listener is set first.
                var type = "general"
                cancelButton.setOnClickListener { alertDialog.dismiss() }
                okButton.setOnClickListener {
                    alertDialog.dismiss()
                    openChoicePicker(type)
                }
                // Detect the site from the link's host
                var siteName = ""
                try {
                    // toHttpUrl throws IllegalArgumentException for anything that is not an http
                    // or https URL; the empty siteName left behind falls through to the generic
                    // branch.
                    siteName = clipText.toHttpUrl().host
                } catch (e: Exception) {
                }
                val siteIconRes: Int
                when {
                    siteName.contains("instagram", ignoreCase = true) -> {
                        Analytics.t("PopUp Detect", "PopUpDetectInst_Shown", "Main")
                        title.text =
                            rootView.context.getString(R.string.copied_link_detected, "Instagram")
                        type = "instagram"
                        siteIconRes = R.drawable.favicon_instagram
                    }

                    siteName.contains("facebook", ignoreCase = true) -> {
                        Analytics.t("PopUp Detect", "PopUpDetectFB_Shown", "Main")
                        title.text =
                            rootView.context.getString(R.string.copied_link_detected, "Facebook")
                        type = "facebook"
                        siteIconRes = R.drawable.favicon_facebook
                    }

                    siteName.contains("tiktok", ignoreCase = true) -> {
                        Analytics.t("PopUp Detect", "PopUpDetectTT_Shown", "Main")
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

                // The dialog is only shown while the activity is not finishing; the background is
                // made transparent after showing because the window is set up by then.
                if (!isFinishing) {
                    Dialogs.showDialog(alertDialog)
                    // Transparent window background
                    val window: Window? = alertDialog.window
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                // Set even when the activity is finishing and no dialog appears, which still stops
                // further clipboard prompts.
                isRewardedShown = true
            }
        }
    }

    /**
     * With a null base context nothing is attached; otherwise resources use the saved locale.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(LocaleManager.applySavedLocale(newBase))
        }
    }

    /**
     * The ads are paused before super.onPause(), in the reverse order of onResume, which resumes
     * them after super.
     */
    override fun onPause() {
        bannerAdView?.pause()
        nativeAdView?.pause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Both placements are released whenever the activity leaves the screen; adsPendingReload
        // makes onResume request the files ad again.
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

}
