/*
 * Handles a native ad on the splash screen. A click is logged as an AppMetrica event. A failed
 * load is logged and reported through onResult(false), and the view model's isNativeLoading flag
 * is cleared.
 */
package app.ui.listeners

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import io.appmetrica.analytics.AppMetrica

class NativeAdListener(private val onResult: (Boolean) -> Unit, private val viewModel: SplashViewModel) : AdListener() {
    override fun onAdClicked() {
        AppMetrica.reportEvent("Main", HashMap<String, Any>().apply {
            put("Splash Screen", "Native_ad_Click")
        })
        super.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.i("AdStatus native", adError.message)
        onResult(false)
        viewModel.isNativeLoading = false
    }
}
