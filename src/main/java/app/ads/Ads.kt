/*
 * Manages AdMob ads through one singleton. It loads and caches one native ad and one inside-screen
 * interstitial in shared fields, renders native ads into containers the caller supplies, and
 * decides when an interstitial appears from click counters and elapsed time. Native flow:
 * showNativeForPlacement or showSuggestionsNative marks a placement as on screen, then shows the
 * cached nativeAd or calls loadNative. NativeAdCallback stores the loaded ad, and showNative then
 * clears the cache so the next request loads a fresh ad. Interstitial flow: showInterstitial shows
 * interstitialAd through a loading dialog, InterstitialCallback clears it and records times, and a
 * miss or failure starts loadInterstitial to refill it. Paid events from both formats go to
 * reportAdRevenue.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity

import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.NativeAdmobBigBinding
import com.melrivia.video.downloader.databinding.NativeAdmobBinding
import com.melrivia.video.downloader.databinding.NativeAdmobTabBinding
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.analytics.FirebaseAnalytics

import config.AdConfig
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import tracking.AdRequestTracker

object Ads {

    var isBannerLoading = false
    /**
     * Single cached native ad shared by all placements. NativeAdCallback sets it on load, and
     * showNative sets it back to null once a placement that is on screen has taken it. loadNative
     * returns early while this is non-null, so clearing it is what lets the next load proceed.
     */
    var nativeAd: NativeAd? = null
    /**
     * True from the start of loadNative until the load succeeds or fails; it stops two native
     * requests from running at once.
     */
    var isNativeLoading = false


    // interstitial ad on inside screens
    var interstitialAd: InterstitialAd? = null
    /**
     * Set only for loads of the inside-screen interstitial unit, so other unit ids may load in
     * parallel. Both load callbacks clear it.
     */
    private var isInterLoading = false
    /**
     * Time in ms of the last interstitial dismissal, or impression when incrementOnShow is set.
     * showInterstitial's time rule compares against it when the in-app-5 flag is off.
     */
    var lastInterShownTime = 0L
    // lastInterShownTime under the name the download sheets use
    var lastInterstitialTime: Long
        get() = lastInterShownTime
        set(value) { lastInterShownTime = value }
    /**
     * Time in ms of the last non-browse call to showInterstitial, used to count rapid repeat
     * clicks once.
     */
    var lastClickTime = 0L
    /**
     * showInterstitial's time rule requires at least 300 ms since this value; nothing in this
     * object assigns it.
     */
    var lastRequestTime = 0L
    /**
     * Number of 5-second ticks counted by timeChecker; it is reset to 0 after the twelfth.
     */
    private var checkCount = 0
    /**
     * timeChecker keeps polling only while this job is active. The interstitial callbacks set it
     * to null when the ad is dismissed or fails to show.
     */
    var sessionState: Job? = null
    /**
     * onUrlOpened sets this to false just before it asks for an interstitial.
     */
    var interShowResult: Boolean? = null

    /**
     * Busy flag for pageCountInc's one-second window.
     */
    private var isPageCounting = false

    /**
     * Per-placement state, created on the first request by showNativeForPlacement or
     * showSuggestionsNative and kept for the life of the process.
     */
    private val placementStates = mutableMapOf<String, AdPlacementState>()
    /**
     * Placement that last consumed the cached native ad in showNative; the native AdListener
     * attributes clicks to it.
     */
    private var currentPlacement = ""
    /**
     * Every native ad consumed by showNative while its placement was on screen; this object only
     * adds to it.
     */
    val shownAds = mutableSetOf<NativeAd>()

    /**
     * Browse-screen counter. It starts at 0 with the in-app-5 flag (threshold 3) and at 2 without
     * it (threshold 5), so in both cases three counted browse calls are needed for the first show.
     * Both start values are read once, when the object is first used.
     */
    var clickCount = if (AdFlags.isInAppInter5Enabled()) {
        0
    } else {
        2
    }
    /**
     * Counter for other screens. It starts at 2 with the in-app-5 flag, so the first counted call
     * reaches the threshold of 3 and can show at once. Without the flag it starts at 3, but
     * showInterstitial then decides by time and ignores this counter.
     */
    var interClickCount = if (AdFlags.isInAppInter5Enabled()) {
        2
    } else {
        3
    }
    /**
     * When false, a non-forced show still resets clickCount but leaves interClickCount as it is.
     */
    var resetInterCountOnShow = true
    /**
     * These two flags make the first-request analytics events in showInterstitial fire at most
     * once per process each. Each event also needs its matching preference to be true; this object
     * reads those preferences but never writes them.
     */
    private var firstRedirectRequest = true
    private var firstAdultRequest = true
    /**
     * Interstitial timeout for non-browse screens: 45 s when the remote config flag is true, else
     * 60 s. It is read once when the object initializes, so values fetched later do not apply
     * until the process restarts.
     */
    private val interTimeoutSeconds: Int = if (FirebaseRemoteConfig.getInstance().getBoolean("ad_test_45sec")) 45 else 60

    private var showAdsEnabled = true
    private var showBannerEnabled = true

    /**
     * Per-placement record. showNative updates lastAdShownTime and needs isUserOnScreen to be true
     * before it consumes the cached ad; releasePlacement sets isUserOnScreen back to false.
     */
    data class AdPlacementState(
        var lastAdShownTime: Long = 0L,
        val isLoading: Boolean = false,
        var isUserOnScreen: Boolean = false,
        val isFirst: Boolean = true,
    )

    /**
     * Registers an AdaptiveBannerSizeListener on this frame's view tree observer, which the
     * platform calls after layout passes; action receives an AdSize.
     */
    fun FrameLayout.whenLaidOut(activity: FragmentActivity, action: (adaptiveSize: AdSize) -> Unit) {
        getViewTreeObserver().addOnGlobalLayoutListener(AdaptiveBannerSizeListener(this, activity, action))
    }

    /**
     * Builds, but does not load, a banner for the adult banner unit with the given size. The
     * caller must add it to a layout and call loadAd. Its BannerAdListener ignores all events.
     */
    fun createBanner(activity: FragmentActivity, adSize: AdSize): AdView {
        val adView = AdView(activity).apply {
            setAdSize(adSize)

            setAdUnitId(activity.getString(R.string.admob_ad_unit_id_adult_banner))

            adListener = BannerAdListener(this, activity)
        }
        return adView
    }

    /**
     * Requests an interstitial for adUnitId and reports through three callbacks.
     * callbackRequested(true) runs right before the request. On failure
     * callbackLoadedError(message) runs, followed by callbackLoaded(null); on success
     * callbackLoaded(ad) runs. Nothing is stored here: showInterstitial passes
     * InterstitialAdSetter so the result lands in interstitialAd.
     */
    fun loadInterstitial(
        context: Context,
        adUnitId: String,
        callbackRequested: (Boolean) -> Unit,
        callbackLoadedError: (String) -> Unit,
        callbackLoaded: (InterstitialAd?) -> Unit
    ) {
        // When AdFlags.isAdNetworkEnabled returns true, the method returns at once and none of the
        // callbacks run.
        if (AdFlags.isAdNetworkEnabled(context)) return

        // The duplicate guard applies only to the inside unit. A second request for it while one
        // is in flight returns without calling any callback.
        if (adUnitId == context.getString(R.string.admob_ad_unit_id_inter_inside)) {
            if (isInterLoading) return
            isInterLoading = true
        }

        callbackRequested(true)

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)

                callbackLoadedError(adError.message)
                callbackLoaded(null)
                Log.i("AdStatus inter", adError.getMessage())
                if (adUnitId == context.getString(R.string.admob_ad_unit_id_inter_inside)) {
                    isInterLoading = false
                }
            }

            override fun onAdLoaded(inter: InterstitialAd) {
                super.onAdLoaded(inter)

                // The revenue listener is attached before the ad is handed out, so paid events are
                // reported whichever caller shows it.
                inter.onPaidEventListener = InterstitialRevenueListener(context, adUnitId, inter)

                callbackLoaded(inter)
                if (adUnitId == context.getString(R.string.admob_ad_unit_id_inter_inside)) {
                    isInterLoading = false
                }
            }
        })
    }

    /**
     * Loads a native ad into the shared nativeAd cache. It calls callback(true) once the ad is
     * stored, or callback(false) on failure or when AdFlags.isAdNetworkEnabled is true.
     * AdRequestTracker records the request here and the success in NativeAdCallback.
     */
    fun loadNative(activity: Activity, placement: String, callback: (Boolean) -> Unit) {
        if (AdFlags.isAdNetworkEnabled(activity)) {
            callback(false)
            return
        }

        // With a load in flight or an ad already cached, this returns without calling callback.
        // Callers that need the ad must check nativeAd themselves, as showNativeForPlacement does.
        if (isNativeLoading || nativeAd != null) return

        isNativeLoading = true

        val builder = AdLoader.Builder(activity, activity.getString(R.string.admob_ad_unit_id_native))
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setMediaAspectRatio(1)
                    .build()
            )
            .forNativeAd(NativeAdCallback(placement, activity, callback))
            .withAdListener(object : AdListener() {
                // Clicks are attributed to currentPlacement, the placement that most recently
                // consumed an ad in showNative, not to the placement passed to this loadNative
                // call. Placements not listed report nothing.
                override fun onAdClicked() {
                    super.onAdClicked()
                    when (currentPlacement) {
                        "main" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("Main_Click", "")
                            })

                        "settings" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("Settings_Click", "")
                            })

                        "function" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("Function_Click", "")
                            })

                        "files" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("Files_Click", "")
                            })

                        "tabs" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("AddTab_Click", "")
                            })

                        "task_dialog" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("TaskPopUp_Click", "")
                            })

                        "download_dialog" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("DownloadPopUp_Click", "")
                            })

                        "suggestions" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("Suggest_Click", "")
                            })
                        "download_complete_dialog" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("SelectQualityPopUp_Click", "")
                            })
                        "paused_dialog" -> AppMetrica.reportEvent(
                            "NativeAdShown",
                            HashMap<String, Any>().apply {
                                put("PlayPause_Click", "")
                            })
                        else -> {}
                    }
                }

                // The error message is used as the event parameter key. callback(false) runs
                // before isNativeLoading is cleared, so a loadNative called from inside that
                // callback returns early.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    val errorMsg = "NativeAdError: ${error.message}"
                    AppMetrica.reportEvent(
                        "NativeAdShown",
                        HashMap<String, Any>().apply { put(errorMsg, "") })
                    callback(false)
                    isNativeLoading = false
                }
            })
            .build()

        // false marks a request; NativeAdCallback tracks the same placement with true on success.
        AdRequestTracker.track(placement, "dialog", false)

        builder.loadAd(AdRequest.Builder().build())
    }

    /**
     * Forwards each paid event to reportAdRevenue with the unit id and the mediation adapter class
     * name, read from the ad's response info when the event arrives.
     */
    private class InterstitialRevenueListener(
        private val context: Context, private val unitId: String, private val ad: InterstitialAd
    ) : OnPaidEventListener {
        override fun onPaidEvent(value: AdValue) {
            Ads.reportAdRevenue(context, value, unitId, ad.responseInfo.mediationAdapterClassName)
        }
    }

    /**
     * Logs one paid ad event to Firebase Analytics twice, as custom_ad_impression and
     * ad_impression, with the same bundle. value converts micros to currency units, so 12500
     * micros becomes 0.0125. A null network is written as the text "null" under both ad_source and
     * network.
     */
    fun reportAdRevenue(
        context: Context, value: AdValue, adUnitId: String, network: String?
    ) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val params = Bundle()
        val precisionType = value.precisionType
        val valueMicros = value.valueMicros
        val currencyCode = value.currencyCode
        println(
            "SendLTV: ${network} ${adUnitId} $precisionType $valueMicros $currencyCode"
        )

        params.putString("ad_platform", "Admob")
        params.putString("ad_source", network ?: "null")
        params.putInt("precision", value.precisionType)
        params.putString("ad_unit_name", adUnitId)
        params.putString("adunitid", adUnitId)
        params.putString("network", network ?: "null")
        params.putDouble("value", value.valueMicros.toDouble() / 1_000_000)
        params.putString("currency", value.currencyCode)

        firebaseAnalytics.logEvent("custom_ad_impression", params)
        firebaseAnalytics.logEvent("ad_impression", params)
    }

    /**
     * Reports a shown event for known placements and renders nativeAd into container with the
     * layout for the placement: the tab layout for tabs, the big layout for paused_dialog, the
     * standard layout otherwise. It then marks the ad as consumed.
     */
    fun showNative(
        activity: FragmentActivity,
        container: FrameLayout,
        withMedia: Boolean,
        nativeAd: NativeAd,
        placement: String
    ) {
        when (placement) {
            "main" -> Analytics.reportEvent("Main_Shown", "", "NativeAdShown")
            "settings" -> Analytics.reportEvent("Settings_Shown", "", "NativeAdShown")
            "function" -> Analytics.reportEvent("Function_Shown", "", "NativeAdShown")
            "files" -> Analytics.reportEvent("Files_Shown", "", "NativeAdShown")
            "tabs" -> Analytics.reportEvent("AddTab_Shown", "", "NativeAdShown")
            "task_dialog" -> Analytics.reportEvent("TaskPopUp_Shown", "", "NativeAdShown")
            "download_complete_dialog" -> Analytics.reportEvent("SelectQualityPopUp_Shown", "", "NativeAdShown")
            "paused_dialog" -> Analytics.reportEvent("PlayPause_Shown", "", "NativeAdShown")
            "download_dialog" -> Analytics.reportEvent("DownloadPopUp_Shown", "", "NativeAdShown")
            "suggestions" -> Analytics.reportEvent("Suggest_Shown", "", "NativeAdShown")
        }

        if (placement == "tabs") {
            inflateTabNative(activity, container, nativeAd, withMedia)
        } else if (placement == "paused_dialog") {
            inflateBigNative(activity, container, nativeAd, withMedia)
        } else {
            inflateNativeAd(activity, container, nativeAd, withMedia)
        }

        // The ad counts as consumed only when the placement is registered and its user is on
        // screen. Then the shared cache is cleared so the next showNativeForPlacement loads a new
        // ad. Otherwise nativeAd stays cached and may be rendered again by another call.
        val state = placementStates[placement]
        if (state != null && state.isUserOnScreen) {
            currentPlacement = placement
            shownAds.add(nativeAd)
            Ads.nativeAd = null
            state.lastAdShownTime = System.currentTimeMillis()
        }
    }

    /**
     * Fills the big native layout from nativeAd's assets and adds it to container. A missing icon,
     * headline or body hides that view with GONE, while a missing call-to-action uses INVISIBLE so
     * the layout keeps its space.
     */
    fun inflateBigNative(
        activity: FragmentActivity,
        container: FrameLayout,
        nativeAd: NativeAd,
        withMedia: Boolean
    ) {
        val binding = NativeAdmobBigBinding.inflate(activity.layoutInflater, null, false)
        val adView: NativeAdView = binding.root

        val flMediaViewContainer: CardView = binding.flMediaviewContainer

        // Asset views are registered with the NativeAdView first; setNativeAd is called last,
        // after every view has been filled.
        with(adView) {
            headlineView = binding.tvTitle
            bodyView = binding.tvDescription
            callToActionView = binding.b
            iconView = binding.ivIcon

            if (nativeAd.icon == null) {
                getIconView()?.visibility = View.GONE
            } else {
                (getIconView() as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                getIconView()?.visibility = View.VISIBLE
            }

            if (nativeAd.headline == null || nativeAd.headline!!.isEmpty()) {
                getHeadlineView()?.visibility = View.GONE
            } else {
                (getHeadlineView() as TextView).text = nativeAd.headline
                getHeadlineView()?.visibility = View.VISIBLE
            }

            if (nativeAd.body == null || nativeAd.body!!.isEmpty()) {
                getBodyView()?.visibility = View.GONE
            } else {
                (getBodyView() as TextView).text = nativeAd.body
                getBodyView()?.visibility = View.VISIBLE
            }

            // Without media the card is INVISIBLE and keeps its space. With media but no
            // mediaContent, only the MediaView is hidden and the card stays.
            if (!withMedia) {
                flMediaViewContainer.visibility = View.INVISIBLE
            } else {
                val mediaView: MediaView = binding.mv
                // Images the SDK adds inside the MediaView get adjustViewBounds, so they resize to
                // keep their own aspect ratio.
                mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                        }
                    }

                    override fun onChildViewRemoved(parent: View, child: View) {}
                })
                setMediaView(mediaView)

                if (nativeAd.mediaContent != null) {
                    getMediaView()!!.setMediaContent(nativeAd.mediaContent)
                } else {
                    getMediaView()?.visibility = View.GONE
                }
            }

            if (nativeAd.callToAction == null || nativeAd.callToAction!!.isEmpty()) {
                getCallToActionView()?.visibility = View.INVISIBLE
            } else {
                (getCallToActionView() as Button).text = nativeAd.callToAction
                getCallToActionView()?.visibility = View.VISIBLE
            }

            setNativeAd(nativeAd)
        }

        // addView does not remove earlier children, so calling this twice on one container stacks
        // two ad views.
        container.addView(adView)

        container.visibility = View.VISIBLE
        container.setBackgroundResource(R.drawable.bcg_native)

        // A no-op click listener makes the container clickable, so taps on its own area are
        // consumed rather than passed to views beneath it.
        container.setOnClickListener(IgnoreNativeAdClick())
    }

    /**
     * Decides from counters and time whether an interstitial should appear and, if so, shows the
     * cached interstitialAd through a loading dialog. Browse calls use clickCount; others use
     * interClickCount or, with the in-app-5 flag off, elapsed time. skipTimeCheck forces a show.
     * It returns true only when a cached ad was handed to the dialog, not when the ad actually
     * appeared. callbackDismiss runs at once whenever nothing is handed over.
     */
    fun showInterstitial(
        activity: FragmentActivity,
        skipTimeCheck: Boolean = false,
        browse: Boolean = false,
        adultHost: Boolean = false,
        incrementOnShow: Boolean = true,
        callbackDismiss: () -> Unit = IgnoreDismiss,
        callbackShown: () -> Unit
    ): Boolean {
        var isAdShowed = false
        // Counter values that a forced call steps back by one: 2 with the in-app-5 flag, 4 without
        // it, and the adult value 5 in both cases. For example, without the flag a forced browse
        // call with clickCount 4 leaves it at 3.
        val maxInterIteration = if (AdFlags.isInAppInter5Enabled()) {
            2
        } else {
            4
        }
        val maxInterIterationAdult = 5
        Log.d("AdBlocker", "click before inter $clickCount")

        // A normal browse call counts one click. A forced one adds nothing and only steps the
        // counter back when it sits at one of the values above.
        if (browse) {
            if (!skipTimeCheck) {
                clickCount++
            } else {
                if (clickCount == maxInterIteration) {
                    clickCount--
                } else if (clickCount == maxInterIterationAdult) {
                    clickCount--
                }
            }
        } else {
            // clicks closer than 200 ms apart are counted once
            if (System.currentTimeMillis() - lastClickTime > 200) {
                if (!skipTimeCheck) {
                    interClickCount++
                } else {
                    if (interClickCount == maxInterIteration) {
                        interClickCount--
                    } else if (interClickCount == maxInterIterationAdult) {
                        interClickCount--
                    }
                }
            }
            // Updated on every non-browse call, whether or not that call was counted, so a steady
            // stream of clicks less than 200 ms apart keeps being ignored.
            lastClickTime = System.currentTimeMillis()
        }

        var shouldShow = false

        // Browse rule: show at clickCount 3 with the in-app-5 flag or 5 without it, or whenever
        // the call is forced. For example, with the flag, clickCount 2 plus one counted call gives
        // 3 and the ad shows.
        if (browse) {
            val threshold = if (AdFlags.isInAppInter5Enabled()) {
                3
            } else {
                maxInterIterationAdult
            }
            if (clickCount >= threshold) {
                shouldShow = true
            } else if (skipTimeCheck) {
                shouldShow = true
            }
        } else {
            // Non-browse rule. With the flag off, show when at least interTimeoutSeconds have
            // passed since lastInterShownTime and 300 ms since lastRequestTime; with the 60 s
            // timeout, a call 59999 ms after the last dismissal shows nothing. With the flag on,
            // show when interClickCount reaches 3. Forced calls show in both cases.
            shouldShow = if (!AdFlags.isInAppInter5Enabled()) {
                val timeout = interTimeoutSeconds * 1000
                val hasElapsed = System.currentTimeMillis() - lastInterShownTime >= timeout
                (hasElapsed && System.currentTimeMillis() - lastRequestTime >= 300) || skipTimeCheck
            } else {
                val threshold = if (AdFlags.isInAppInter5Enabled()) {
                    3
                } else {
                    maxInterIterationAdult
                }
                (interClickCount >= threshold) || skipTimeCheck
            }
        }

        if (shouldShow) {

            // Counters are reset only on a non-forced show. interClickCount is cleared when
            // resetInterCountOnShow is set.
            if (!skipTimeCheck) {
                clickCount = 0
                if (resetInterCountOnShow) interClickCount = 0
            }

            // First-request analytics for the browse screen, split by whether the host is adult.
            // Each event fires at most once per process and only while its preference is still
            // true.
            if (browse) {
                val pref: SharedPreferences =
                    activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                if (firstAdultRequest && adultHost && pref.getBoolean(
                        "firstRequestAdAdult", true
                    )
                ) {
                    firstAdultRequest = false
                    Analytics.reportEvent("Browse Screen", "FirstRequest[Adult]", "Main")
                }
                if (firstRedirectRequest && !adultHost && pref.getBoolean(
                        "firstRequestAdRedirect", true
                    )
                ) {
                    firstRedirectRequest = false
                    Analytics.reportEvent("Browse Screen", "FirstRequest[Redirect]", "Main")
                }
            }

            // Cached ad path. The dialog receives a lambda that shows the ad, and the full-screen
            // callback is attached before the dialog is shown. Dialog exceptions are swallowed, so
            // a dialog that fails to build leaves loadingDialog null.
            if (interstitialAd != null) {

                var loadingDialog: AlertDialog? = null

                try {
                    loadingDialog = Dialogs.showLoadingDialog(activity) { interstitialAd?.show(activity) }
                } catch (e: Exception) {
                }

                // The callback receives the same dialog so it can close it on dismissal or
                // failure.
                interstitialAd?.fullScreenContentCallback = InterstitialCallback(
                    activity,
                    callbackShown,
                    incrementOnShow,
                    browse,
                    callbackDismiss,
                    loadingDialog
                )

                try {
                    loadingDialog?.show()
                } catch (e: Exception) {
                }
                isAdShowed = true

            } else {
                // No cached ad: the caller is released at once and a load of the inside unit
                // starts so that a later call has an ad. InterstitialAdSetter stores the result,
                // and load failures are ignored.
                callbackDismiss()
                Log.d("AdBlocker", "inter null")

                if (browse) Analytics.reportEvent("Browse Screen", "AdShowFail: inter is null", "Main")

                loadInterstitial(
                    activity,
                    activity.getString(R.string.admob_ad_unit_id_inter_inside),
                    IgnoreBooleanCallback,
                    IgnoreAdLoadFail(browse),
                    InterstitialAdSetter
                )
            }
        } else {
            callbackDismiss()
        }
        return isAdShowed;
    }

    /**
     * Fills the standard native layout with the same steps as inflateBigNative, apart from these
     * differences. The icon and the media images get their background cleared, and an empty
     * headline leaves the headline view as the layout defines it. Media without a main image hides
     * both the MediaView and its card, and the container gets no background or click listener.
     */
    fun inflateNativeAd(
        activity: FragmentActivity, container: FrameLayout, nativeAd: NativeAd, withMedia: Boolean
    ) {
        val binding = NativeAdmobBinding.inflate(activity.layoutInflater, null, false)
        val adView: NativeAdView = binding.root

        val flMediaViewContainer: CardView = binding.flMediaviewContainer

        with(adView) {
            headlineView = binding.tvTitle
            bodyView = binding.tvDescription
            callToActionView = binding.b
            iconView = binding.ivIcon

            if (nativeAd.icon == null) {
                getIconView()?.visibility = View.GONE
            } else {
                (getIconView() as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                getIconView()?.visibility = View.VISIBLE
                getIconView()?.setBackgroundResource(0)
            }

            if (!nativeAd.headline.isNullOrEmpty()) {
                (getHeadlineView() as TextView).text = nativeAd.headline
                getHeadlineView()?.visibility = View.VISIBLE
            }

            if (nativeAd.body == null || nativeAd.body!!.isEmpty()) {
                getBodyView()?.visibility = View.GONE
            } else {
                (getBodyView() as TextView).text = nativeAd.body
                getBodyView()?.visibility = View.VISIBLE
            }

            if (!withMedia) {
                flMediaViewContainer.visibility = View.INVISIBLE
            } else {
                val mediaView: MediaView = binding.mv
                mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                            child.setBackgroundResource(0)
                        }
                    }

                    override fun onChildViewRemoved(parent: View, child: View) {}
                })
                setMediaView(mediaView)

                if (nativeAd.mediaContent == null || nativeAd.mediaContent?.mainImage == null) {
                    getMediaView()?.visibility = View.GONE
                    flMediaViewContainer.visibility = View.GONE
                } else getMediaView()!!.setMediaContent(nativeAd.mediaContent)
            }

            if (nativeAd.callToAction == null || nativeAd.callToAction!!.isEmpty()) {
                getCallToActionView()?.visibility = View.INVISIBLE
            } else {
                (getCallToActionView() as Button).text = nativeAd.callToAction
                getCallToActionView()?.visibility = View.VISIBLE
            }

            setNativeAd(nativeAd)
        }

        container.addView(adView)

        container.visibility = View.VISIBLE
    }

    /**
     * Same steps as inflateNativeAd, using the tab layout binding.
     */
    fun inflateTabNative(
        activity: FragmentActivity, container: FrameLayout, nativeAd: NativeAd, withMedia: Boolean
    ) {
        val binding = NativeAdmobTabBinding.inflate(activity.layoutInflater, null, false)
        val adView: NativeAdView = binding.root

        val flMediaViewContainer: CardView = binding.flMediaviewContainer

        with(adView) {
            headlineView = binding.tvTitle
            bodyView = binding.tvDescription
            callToActionView = binding.b
            iconView = binding.ivIcon

            if (nativeAd.icon == null) {
                getIconView()?.visibility = View.GONE
            } else {
                (getIconView() as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                getIconView()?.visibility = View.VISIBLE
                getIconView()?.setBackgroundResource(0)
            }

            if (!nativeAd.headline.isNullOrEmpty()) {
                (getHeadlineView() as TextView).text = nativeAd.headline
                getHeadlineView()?.visibility = View.VISIBLE
            }

            if (nativeAd.body == null || nativeAd.body!!.isEmpty()) {
                getBodyView()?.visibility = View.GONE
            } else {
                (getBodyView() as TextView).text = nativeAd.body
                getBodyView()?.visibility = View.VISIBLE
            }

            if (!withMedia) {
                flMediaViewContainer.visibility = View.INVISIBLE
            } else {
                val mediaView: MediaView = binding.mv
                mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                            child.setBackgroundResource(0)
                        }
                    }

                    override fun onChildViewRemoved(parent: View, child: View) {}
                })
                setMediaView(mediaView)

                if (nativeAd.mediaContent == null || nativeAd.mediaContent?.mainImage == null) {
                    getMediaView()?.visibility = View.GONE
                    flMediaViewContainer.visibility = View.GONE
                } else getMediaView()!!.setMediaContent(nativeAd.mediaContent)
            }

            if (nativeAd.callToAction == null || nativeAd.callToAction!!.isEmpty()) {
                getCallToActionView()?.visibility = View.INVISIBLE
            } else {
                (getCallToActionView() as Button).text = nativeAd.callToAction
                getCallToActionView()?.visibility = View.VISIBLE
            }

            setNativeAd(nativeAd)
        }

        container.addView(adView)

        container.visibility = View.VISIBLE
    }

    /**
     * Entry point for a native placement. It marks the placement as on screen, then either shows
     * the cached ad right away or loads one and lets AdLoadedCallback show it on success. callback
     * receives the ad that was shown. runCatching catches any exception and drops it.
     */
    fun showNativeForPlacement(
        activity: FragmentActivity,
        container: FrameLayout,
        withMedia: Boolean,
        placement: String,
        skipBannerDelay: Boolean = false,
        check: () -> Boolean = ViewActionHandler,
        callback: (NativeAd) -> Unit = NativeAdIgnorer
    ) {
        runCatching {
            // getOrPut creates the state on first use, so showNative can find it and consume the
            // ad.
            placementStates.getOrPut(placement) { AdPlacementState() }.isUserOnScreen = true

            nativeAd?.let { nativeAd ->
                showNative(activity, container, withMedia, nativeAd, placement)
                // When showNative consumed the cached ad, a new one is preloaded for the next
                // placement. The preload result is not needed because a later call picks the ad up
                // from nativeAd.
                if (Ads.nativeAd == null) loadNative(
                    activity,
                    placement,
                    PreloadIgnorer
                )
                callback(nativeAd)
            } ?: run {
                // If another load is already running, loadNative returns without calling
                // AdLoadedCallback, so this placement gets nothing from that request.
                loadNative(
                    activity, placement, AdLoadedCallback(
                        activity,
                        container,
                        withMedia,
                        placement,
                        skipBannerDelay,
                        callback
                    )
                )
            }
        }
            .onFailure { it.message }
    }

    /**
     * Suggestions variant of showNativeForPlacement: one native ad is rendered without media into
     * every container. showNative clears the cache on the first container, but the same ad object
     * is still used for the remaining ones.
     */
    fun showSuggestionsNative(
        activity: ActivityMainNew,
        containers: List<FrameLayout>,
        callback: () -> Boolean
    ) {
        val placement = "suggestions"

        // Both branches below render the ad into every container themselves, so the callback
        // they run afterwards adds no second copy.
        val report = NativeAdIgnorer

        runCatching {
            placementStates.getOrPut(placement) { AdPlacementState() }.isUserOnScreen = true

            nativeAd?.let { nativeAd ->
                containers.forEach { showNative(activity, it, false, nativeAd, placement) }
                if (Ads.nativeAd == null) loadNative(
                    activity, placement, SuggestionsPreloadIgnorer
                )
                report(nativeAd)
            } ?: run {
                loadNative(
                    activity, placement, SuggestionAdsAction(
                        containers, activity, report
                    )
                )
            }
        }.onFailure { it.message }
    }

    private val ViewActionHandler: () -> Boolean = { false }

    /**
     * Call this when the placement leaves the screen. After that, showNative still renders into
     * the placement but no longer consumes the cached ad.
     */
    fun releasePlacement(placement: String) {
        placementStates[placement]?.isUserOnScreen = false
    }

    private val IgnoreBooleanCallback: (Boolean) -> Unit = {}

    /**
     * Stores each interstitial load result in interstitialAd, including null when the load fails.
     */
    private val InterstitialAdSetter: (InterstitialAd?) -> Unit = { interstitialAd = it }

    private val IgnoreDismiss: () -> Unit = {}

    private val NativeAdIgnorer: (NativeAd) -> Unit = {}

    private val PreloadIgnorer: (Boolean) -> Unit = {}

    private val SuggestionsPreloadIgnorer: (Boolean) -> Unit = {}

    /**
     * Failure handler for background interstitial reloads; it ignores the message.
     */
    private class IgnoreAdLoadFail(private val browse: Boolean) : (String) -> Unit {
        override fun invoke(message: String) {}
    }

    /**
     * Runs after loadNative finishes. On success it shows the cached ad in the stored container
     * and passes the ad to callback; on failure it does nothing.
     */
    private class AdLoadedCallback(
        private val activity: FragmentActivity,
        private val container: FrameLayout,
        private val withMedia: Boolean,
        private val placement: String,
        private val skipBannerDelay: Boolean,
        private val callback: (NativeAd) -> Unit,
    ) : (Boolean) -> Unit {
        override fun invoke(loaded: Boolean) {
            if (loaded) {
                nativeAd?.let {
                    showNative(activity, container, withMedia, it, placement)
                    callback(it)
                }
            }
        }
    }

    /**
     * Receives the loaded native ad. It records success with AdRequestTracker and attaches a
     * revenue listener that reports under the native unit id. It then stores the ad in the shared
     * cache, calls callback(true) and clears isNativeLoading.
     */
    private class NativeAdCallback(
        private val placement: String,
        private val context: Activity,
        private val callback: (Boolean) -> Unit,
    ) : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {

            AdRequestTracker.track(placement, "dialog", true)

            nativeAd.setOnPaidEventListener { value ->
                reportAdRevenue(
                    context,
                    value,
                    context.getString(R.string.admob_ad_unit_id_native),
                    nativeAd.responseInfo?.mediationAdapterClassName
                )
            }

            // Stored before callback runs, so the callback can read it through Ads.nativeAd, as
            // AdLoadedCallback and SuggestionAdsAction do.
            Ads.nativeAd = nativeAd

            callback(true)
            isNativeLoading = false
        }
    }

    private class IgnoreNativeAdClick : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Listener attached by createBanner; all its handlers are empty.
     */
    private class BannerAdListener(private val adView: AdView, private val activity: FragmentActivity) : AdListener() {

        override fun onAdClicked() {
        }

        override fun onAdLoaded() {
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
        }
    }

    /**
     * Full-screen callback for one interstitial show. The impression clears interstitialAd.
     * Dismissal and show failure close the loading dialog, clear sessionState and run
     * callbackDismiss; a failure also starts a reload of the inside unit.
     */
    private class InterstitialCallback(
        private val activity: FragmentActivity,
        private val callbackShown: () -> Unit,
        private val incrementOnShow: Boolean,
        private val browse: Boolean,
        private val callbackDismiss: () -> Unit,
        private val loadingDialog: AlertDialog?,
    ) : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            Log.d("AdBlocker", "inter closed")
            // Set on every dismissal regardless of incrementOnShow, so the non-browse timeout
            // counts from the moment the user closed the ad.
            lastInterShownTime = System.currentTimeMillis()
            if (!browse) {
                Analytics.reportEvent("ShowAdFinal", "inter[Dismiss]", "Main")
            }
            sessionState = null
            closeLoadingDialog()
            callbackDismiss()
        }

        override fun onAdShowedFullScreenContent() {
            callbackShown()
        }

        /** Takes the "Ads will be shown" dialog away, once the ad is dismissed or fails to show. */
        private fun closeLoadingDialog() {
            loadingDialog?.apply {
                Dialogs.removeDialog(dialog = loadingDialog)
                try {
                    dismiss()
                } catch (e: Exception) {}
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Log.d("AdBlocker", "inter not shown")
            Analytics.reportEvent("ShowAdFinal", "inter[FailedToShow]", "Main")
            if (browse) {
                Analytics.reportEvent("Browse Screen", "AdShowFail[onAdFailedToShowFullScreenContent]", "Main")
            }
            sessionState = null
            closeLoadingDialog()
            callbackDismiss()

            // The cached interstitialAd is not cleared here. The reload replaces it with the new
            // ad, or with null if that load fails.
            loadInterstitial(
                activity,
                activity.getString(R.string.admob_ad_unit_id_inter_inside),
                IgnoreBooleanCallback,
                IgnoreAdLoadFail(browse),
                InterstitialAdSetter
            )
        }

        /**
         * Clearing interstitialAd here means a shown ad is never offered to showInterstitial
         * again. With incrementOnShow false, only the dismissal updates lastInterShownTime.
         */
        override fun onAdImpression() {
            if (incrementOnShow) lastInterShownTime = System.currentTimeMillis()
            interstitialAd = null
            if (!browse) Analytics.reportEvent("Main Screen", "interAdShow", "Main")
        }
    }

    /**
     * Suggestions counterpart of AdLoadedCallback: on success it renders the cached ad, without
     * media, into every container and passes it to callback.
     */
    private class SuggestionAdsAction(
        private val containers: List<FrameLayout>,
        private val activity: ActivityMainNew,
        private val callback: (NativeAd) -> Unit
    ) : (Boolean) -> Unit {
        override fun invoke(loaded: Boolean) {
            if (loaded) {
                nativeAd?.let { nativeAd ->
                    containers.forEach { frame ->
                        showNative(activity, frame, false, nativeAd, "suggestions")
                    }
                    callback(nativeAd)
                }
            }
        }
    }

    private val SuggestionsAdCallback = { containers: List<FrameLayout>, activity: ActivityMainNew ->
        { ad: NativeAd ->
            containers.forEach {
                showNative(activity, it, false, ad, "suggestions")
            }
        }
    }

    // Ignores repeated calls for one second
    suspend fun pageCountInc() {
        // A call made during the one-second window returns at once; the call that opened the
        // window suspends for the full second.
        if (isPageCounting) return
        isPageCounting = true
        delay(1000L)
        isPageCounting = false
    }

    /**
     * Handles an opened URL and ignores non-adult hosts. With remote config ad_v1, it only sets
     * the show_inter preference. Otherwise the first adult URL sets show_inter and shows nothing.
     * Each later adult URL, while the preference stays true, asks showInterstitial for a
     * non-browse show, which still applies its own rules.
     */
    fun onUrlOpened(url: String, activity: ActivityMainNew, callbackShown: () -> Unit) {
        val adultHost = FileUtils.isAdultHost(url)
        if (!adultHost) return

        if (FirebaseRemoteConfig.getInstance().getBoolean("ad_v1")) {
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit {
                putBoolean("show_inter", true)
            }
            return
        }

        if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("show_inter", false)
        ) {
            interShowResult = false
            showInterstitial(
                activity,
                callbackShown = IgnoreRedirectInterShown
            )
        } else {
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit {
                putBoolean("show_inter", true)
            }
        }
    }

    private val IgnoreRedirectInterShown: () -> Unit = {}

    /**
     * Polls every 5 s while sessionState is active, recursing once per tick. On the twelfth tick,
     * about 60 s in, it raises clickCount to AdConfig.getClickCountLimit() if the session is still
     * active and the count is lower, then resets checkCount and stops. An inactive session stops
     * it earlier and leaves checkCount as it was, so a later call continues from that count.
     */
    suspend fun timeChecker(activity: FragmentActivity) {
        delay(5000L)
        if (++checkCount >= 12) {
            if ((sessionState?.isActive == true) && clickCount < AdConfig.getClickCountLimit()) clickCount = AdConfig.getClickCountLimit()
            checkCount = 0
            return
        }
        if (sessionState?.isActive != true) return
        timeChecker(activity)
    }

}
