/*
 * Reacts to the splash interstitial's full-screen events. On dismissal or a failure to show, it
 * moves the activity on: if the remote config flag flow_language is on and the isLanSelected pref
 * is not set, the language fragment opens, and otherwise the main activity starts. Both of these
 * paths then clear activity.interstitialAd. When the ad shows, it counts an impression, stamps the
 * request and click times on Ads, and reports an event whose name depends on the action of the
 * launching intent.
 */
package com.melrivia.video.downloader.ui.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.ads.AdStatsPrefs
import app.ads.Ads
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.appmetrica.analytics.AppMetrica
import unnamed.Analytics

class SplashAdContentCallback(
    private val activity: ActivitySplash
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()

        val flowValue = FirebaseRemoteConfig.getInstance().getBoolean("flow_language")

        if (flowValue) {
            val prefs: SharedPreferences =
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)

            // isLanSelected defaults to false, so prefs without that key lead to the language
            // fragment.
            if (!prefs.getBoolean("isLanSelected", false)) {
                activity.showLanguageFragment()
            } else {
                activity.startMainActivity()
            }

        } else {
            activity.startMainActivity()
        }

        activity.interstitialAd = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)

        val flowValue = FirebaseRemoteConfig.getInstance().getBoolean("flow_language")

        if (flowValue) {
            val prefs: SharedPreferences =
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)

            if (!prefs.getBoolean("isLanSelected", false)) {
                activity.showLanguageFragment()
            } else {
                activity.startMainActivity()
            }

        } else {
            activity.startMainActivity()
        }

        // Only the failure path stamps lastRequestTime here, because on dismissal it was already
        // set when the ad showed.
        Ads.lastRequestTime = System.currentTimeMillis()

        Analytics.logEvent(
            "Splash Screen",
            "Inter_Splash_Showed_Error ${adError.message}",
            "Main"
        )

        activity.interstitialAd = null
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()

        // Stores the previous impression count plus one, so 4 becomes 5.
        AdStatsPrefs.trackAdImpression(
            activity,
            AdStatsPrefs.getFirebaseAdImpressions(activity) + 1
        )

        Ads.lastRequestTime = System.currentTimeMillis()
        Ads.lastClickTime = System.currentTimeMillis()

        AppMetrica.reportEvent("Main", mapOf("Splash Screen" to "Inter_Shown"))
        AppMetrica.reportEvent("InterShown", emptyMap())

        // The first matching case wins, so an action containing both "bar" and "notification"
        // counts as bar. Those two checks ignore case, ACTION_SEND must match exactly, and a null
        // action gives InterSplash_Shown.
        val event = when {
            activity.intent.action?.contains("bar", ignoreCase = true) == true ->
                "InterSplashBar_Shown"

            activity.intent.action?.contains("notification", ignoreCase = true) == true ->
                "InterSplashPush_Shown"

            activity.intent.action == Intent.ACTION_SEND ->
                "InterSplashShare_Shown"

            else ->
                "InterSplash_Shown"
        }

        Analytics.logEvent(event, "", "InterShownDetailed")
    }
}
