/*
 * Sets the app's adsInitialized flag once the Mobile Ads SDK reports that initialization is
 * complete, ignoring the status and writing only while the flag is false.
 */
package app.main

import com.melrivia.video.downloader.App
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdInitListener(val app: App) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        val adsInitialized = app.adsInitialized
        if (!adsInitialized.value) {
            adsInitialized.value = true
        }
    }
}
