/*
 * Handles a failed splash interstitial load. If the shared Ads.interstitialAd slot is empty, it
 * requests the inside ad unit, stored through SplashInterstitialStoreCallback, and then logs the
 * error text under Splash Screen.
 */
package com.melrivia.video.downloader.ui.activities

import android.content.Context
import app.ads.Ads
import app.ads.StringIgnoringCallback
import com.melrivia.video.downloader.R
import kotlinx.coroutines.CoroutineScope
import unnamed.Analytics

class SplashInterstitialErrorHandler(
    private val activity: ActivitySplash,
    private val scope: CoroutineScope
) : Function1<String, Unit> {

    override fun invoke(error: String) {

        val ctx: Context = activity

        if (Ads.interstitialAd == null) {
            Ads.loadInterstitial(
                ctx,
                ctx.getString(R.string.admob_ad_unit_id_inter_inside),
                NoOpBooleanCallback.instance,
                StringIgnoringCallback,
                SplashInterstitialStoreCallback(scope)
            )
        }

        // The error text is appended as is, so each distinct message becomes its own event name.
        val event = "Inter_Splash_Loaded_Error $error"

        Analytics.logEvent(
            "Splash Screen",
            event,
            "Main"
        )
    }
}
