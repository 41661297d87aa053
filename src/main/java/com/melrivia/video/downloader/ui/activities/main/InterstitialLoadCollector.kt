/*
 * Collects a flow of Boolean flags and, on each true value, loads the inside interstitial unit
 * through Ads.loadInterstitial, passing the collector's scope to InterstitialAdLoadedCallback.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import app.ads.StringIgnoringCallback
import com.melrivia.video.downloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InterstitialLoadCollector<T>(
    private val activity: ActivityMainNew,
    private val scope: CoroutineScope,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Values must be Booleans or the unchecked cast throws; false emissions do nothing.
    val shouldLoad = value as Boolean
    if (shouldLoad) {
      // A load starts only while the shared slot is empty, so an ad already held is kept.
      if (Ads.interstitialAd == null) {
        Ads.loadInterstitial(
            activity,
            activity.getString(R.string.admob_ad_unit_id_inter_inside),
            IgnoreBooleanCallback,
            StringIgnoringCallback,
            InterstitialAdLoadedCallback(scope),
            )
      }
      val baseApp = activity.application as? com.melrivia.video.downloader.App
      if (baseApp != null) {
        val appOpenAd = baseApp.appOpenAd
      }
    }
  }
}
