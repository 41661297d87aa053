package app.ui.listeners

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.ads.LocaleItem
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.melrivia.video.downloader.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared by the splash and its language screen: the language chosen there (languageState, which
 * the splash collects to save it and open the main screen) and the native ad the language screen
 * shows (adsNative, loaded by the splash while its progress runs).
 */
class SplashViewModel : ViewModel() {
    /**
     * Starts null, so collectors must skip null before saving a language.
     */
    val languageState = MutableStateFlow<LocaleItem?>(null)
    var adsNative: NativeAd? = null
    var isNativeLoading = false

    fun loadNativeAd(activity: Activity) {
        // One request at a time, and none while an ad is kept
        if (isNativeLoading || adsNative != null) return
        // Set before the build, so a second call made during the load returns early.
        isNativeLoading = true
        AdLoader.Builder(activity, activity.getString(R.string.admob_ad_unit_id_native))
            .forNativeAd { nativeAd ->
                adsNative = nativeAd
                // The flag is cleared here only on success; failures go to NativeAdListener, which
                // receives this model.
                isNativeLoading = false
            }
            .withAdListener(NativeAdListener(NoOpBooleanCallback, this))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
