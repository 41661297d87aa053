/*
 * Full-screen callback for an app-open ad that keeps AppOpenAdManager state in step. On dismissal
 * or a failed show, it clears the stored ad, resets showing and starts loading the next ad. On
 * display, it caps the click count and reports an AppMetrica event.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import config.AdConfig
import io.appmetrica.analytics.AppMetrica

class AppOpenShownCallback(private val manager: AppOpenAdManager) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        manager.appOpenAd = null
        manager.showing = false
        manager.loadAd()

    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        manager.appOpenAd = null
        manager.showing = false
        manager.loadAd()

    }

    override fun onAdShowedFullScreenContent() {

        super.onAdShowedFullScreenContent()
        // Clamp only from above: with a limit of 3, a count of 5 becomes 3, while a count of 2 is
        // left as is.
        if (Ads.clickCount > AdConfig.getClickCountLimit()) {
            Ads.clickCount = AdConfig.getClickCountLimit()
        }
        val map: MutableMap<String, Any> = HashMap()
        map["AppOpen_Shown"] = ""
        AppMetrica.reportEvent("InterShownDetailed", map)
    }
}
