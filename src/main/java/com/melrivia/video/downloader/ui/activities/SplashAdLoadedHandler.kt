/*
 * Handles the result of loading the splash interstitial. A null ad returns at once. A real ad is
 * kept on the activity and given SplashAdContentCallback for its full-screen events, and if the
 * shared Ads.interstitialAd slot is empty, the inside ad unit is preloaded into it. It then logs
 * the load time in second buckets, plus a general Inter_Loaded event.
 */
package com.melrivia.video.downloader.ui.activities

import app.ads.Ads
import app.ads.StringIgnoringCallback
import com.melrivia.video.downloader.R
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import unnamed.Analytics

class SplashAdLoadedHandler(
    private val activity: ActivitySplash,
    private val scope: CoroutineScope
) : Function1<InterstitialAd?, Unit> {

    override fun invoke(ad: InterstitialAd?) {
        // The loader also reports a failed load as null; SplashInterstitialErrorHandler handles it.
        ad ?: return

        activity.interstitialAd = ad

        // Preload next ad
        if (Ads.interstitialAd == null) {
            Ads.loadInterstitial(
                activity,
                activity.getString(R.string.admob_ad_unit_id_inter_inside),
                NoOpBooleanCallback.instance,
                StringIgnoringCallback,
                InterstitialPreloadStoreCallback(scope)
            )
        }

        val now = Instant.now().toEpochMilli()
        val loadedAd = activity.interstitialAd

        loadedAd?.fullScreenContentCallback =
            SplashAdContentCallback(activity)

        if (loadedAd != null) {

            // Report how long the splash ad took to load, in buckets
            val loadDuration = now - activity.loadStartTime
            // Integer division truncates, so 24,999 ms gives 24 s and the 24s bucket, while 25,000
            // ms gives 25 s and the 30s bucket.
            val seconds = loadDuration / 1000

            // Past 60 s, no bucket event fires and only Inter_Loaded is logged.
            when {
                seconds <= 24 ->
                    Analytics.logEvent("Splash Screen", "Inter_Loaded_OnTime_24s", "Main")

                seconds <= 30 ->
                    Analytics.logEvent("Splash Screen", "Inter_Loaded_OnTime_30s", "Main")

                seconds <= 40 ->
                    Analytics.logEvent("Splash Screen", "Inter_Loaded_OnTime_40s", "Main")

                seconds <= 50 ->
                    Analytics.logEvent("Splash Screen", "Inter_Loaded_OnTime_50s", "Main")

                seconds <= 60 ->
                    Analytics.logEvent("Splash Screen", "Inter_Loaded_OnTime_60s", "Main")

            }

            Analytics.logEvent("Splash Screen", "Inter_Loaded", "Main")
        }
    }
}
