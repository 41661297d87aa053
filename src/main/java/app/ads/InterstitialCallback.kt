/*
 * Reacts to the lifecycle of a full-screen interstitial and keeps the shared Ads state in step
 * with it. A shown ad counts an impression, marks the banner flag busy and records the show time.
 * Dismissal or a failure to show clears the current ad, frees the banner flag, starts loading the
 * next ad, closes the optional dialog and calls onDismissed.
 */
package app.ads

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.melrivia.video.downloader.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.appmetrica.analytics.AppMetrica

private class InterstitialCallback(
    private val activity: FragmentActivity,
    private val onShown: () -> Unit,
    private val trackSuccess: Boolean,
    private val trackFailure: Boolean,
    private val onDismissed: () -> Unit,
    private val dialog: androidx.appcompat.app.AlertDialog?
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // The ad is cleared before reloading, so the used ad is not offered again while the next
        // one loads.
        Ads.interstitialAd = null
        Ads.isBannerLoading = false
        val ctx: Context = activity
        val adUnitId: String = ctx.getString(R.string.admob_ad_unit_id_inter_inside)

        // The preload does not block: a loaded ad is stored in Ads.interstitialAd whenever it
        // arrives, and failures are reported only when trackFailure is set.
        Ads.loadInterstitial(
            context = ctx,
            adUnitId = adUnitId,
            callbackRequested = { },
            callbackLoadedError = { err ->
                if (trackFailure) {
                    val msg = "AdLoadFail: $err"
                    Analytics.trackEvent("Browse Screen", msg, "Main")
                }
            },
            callbackLoaded = { ad: InterstitialAd? ->
                Ads.interstitialAd = ad
            }
        )
        // The dialog closes and onDismissed runs right after the load request, without waiting for
        // the load to finish.
        dialog?.dismiss()
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        Log.d("AdBlocker", "   OnAdMessage: ${adError.message}")
        if (trackFailure) {
            val msg = "AdShowFullscreenFail: ${adError.message}"
            Analytics.trackEvent("Browse Screen", msg, "Main")
        }
        // Same cleanup and reload as on dismissal, so either ending leaves Ads ready for the next
        // ad.
        Ads.isBannerLoading = false
        Ads.interstitialAd = null
        val ctx: Context = activity
        val adUnitId: String = ctx.getString(R.string.admob_ad_unit_id_inter_inside)

        Ads.loadInterstitial(
            context = ctx,
            adUnitId = adUnitId,
            callbackRequested = { },
            callbackLoadedError = { err ->
                if (trackFailure) {
                    val msg = "AdLoadFail: $err"
                    Analytics.trackEvent("Browse Screen", msg, "Main")
                }
            },
            callbackLoaded = { ad: InterstitialAd? ->
                Ads.interstitialAd = ad
            }
        )
        dialog?.dismiss()
        onDismissed()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        // The stored impression count is read, then written back one higher.
        AdStatsPrefs.trackAdImpression(
            activity,
            AdStatsPrefs.getFirebaseAdImpressions(activity) + 1
        )
        Ads.isBannerLoading = true
        AppMetrica.reportEvent("InterShown", mapOf<String, Any?>())

        onShown()
        Ads.lastInterShownTime = System.currentTimeMillis()
        // The results of these calls are not used
        if (!trackSuccess) {
            FirebaseRemoteConfig.getInstance().getBoolean("ad_v1_inter")
        } else if (!trackFailure) {
            System.currentTimeMillis()
        }
        // A one-shot flag: when it is set, this show zeroes the click counter and clears the flag,
        // so only one shown ad resets the count.
        if (Ads.resetInterCountOnShow) {
            Ads.resetInterCountOnShow = false
            Ads.interClickCount = 0
        }
        // onDismissed runs once, when the ad is dismissed or fails to show.
    }
}
