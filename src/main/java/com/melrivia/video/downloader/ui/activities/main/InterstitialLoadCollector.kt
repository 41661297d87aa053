package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import app.ads.StringIgnoringCallback
import com.melrivia.video.downloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import com.melrivia.video.downloader.ui.activities.main.IgnoreBooleanCallback as HomeInterstitialCallback

class InterstitialLoadCollector<T>(
    private val activity: ActivityMainNew,
    private val scope: CoroutineScope,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Throws if the flow emits anything other than a Boolean; false emissions do nothing.
    val shouldLoad = value as Boolean
    if (shouldLoad) {
      // Loads only when no interstitial is held, so repeated true emissions don't stack requests.
      if (Ads.interstitialAd == null) {
        Ads.loadHomeInterstitialAd(
            activity,
            activity.getString(R.string.admob_ad_unit_id_inter_inside),
            HomeInterstitialCallback,
            StringIgnoringCallback,
            InterstitialAdLoadedCallback(scope),
            )
      }
      // The safe cast leaves the rest skipped when the application is not this App class.
      val baseApp = activity.application as? com.melrivia.video.downloader.App
      if (baseApp != null) {
        val appOpenAd = baseApp.appOpenAd
      }
    }
  }
}

/** Ads.loadInterstitial under the name this collector calls it by. */
private fun Ads.loadHomeInterstitialAd(
    context: android.content.Context,
    adUnitId: String,
    callbackRequested: (Boolean) -> Unit,
    callbackLoadedError: (String) -> Unit,
    callbackLoaded: (com.google.android.gms.ads.interstitial.InterstitialAd?) -> Unit
) = loadInterstitial(context, adUnitId, callbackRequested, callbackLoadedError, callbackLoaded)
