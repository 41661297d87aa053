/*
 * Callback that takes a loaded native ad and inflates it into the ad container of one tab's view
 * holder. It uses the activity it was given and requests media. A null ad leaves the container
 * untouched.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdCallback(
    private val holder: ActivityMainNew.TabAdapter.TabViewHolder,
    private val activity: ActivityMainNew
) : (NativeAd?) -> Unit {
    override fun invoke(
        ad: NativeAd?
    ) {
        ad
            ?.let {
                Ads.inflateTabNative(
                    activity = activity,
                    container
                        = holder.binding.flAdsContainer,
                    nativeAd = it,
                    withMedia
                        = true
                )
            }
    }
}
