package config

import app.ads.AdFlags

/** Interstitial caps shared by Ads and the app-open ad. */
object AdConfig {

    /**
     * The browse click count at which an interstitial shows: 3 with the inter5 flag, else 5, as in
     * Ads.showInterstitial.
     */
    fun getClickCountLimit(): Int = if (AdFlags.isInAppInter5Enabled()) 3 else 5
}
