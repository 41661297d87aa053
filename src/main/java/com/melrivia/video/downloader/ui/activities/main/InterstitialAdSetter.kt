/*
 * Stores a loaded ad in the shared Ads.interstitialAd slot; the value must be a non-null
 * InterstitialAd or the cast throws.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialAdSetter : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    val ad = value as InterstitialAd
    Ads.interstitialAd = ad
  }
}
