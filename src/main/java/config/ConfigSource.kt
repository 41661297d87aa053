package config

import android.content.Context
import app.ads.AdFlags

/**
 * Where App reads its configuration: ConfigSource.from(context).remoteConfig().
 */
class ConfigSource private constructor(private val context: Context) {

    /**
     * Each call makes a new RemoteConfig, which holds nothing but the context.
     */
    fun remoteConfig(): RemoteConfig = RemoteConfig(context)

    class RemoteConfig(private val context: Context) {
        /**
         * Ads run unless the stored "ad_network" switch (AdFlags.isAdNetworkEnabled) turns the ad
         * requests off, as Ads.loadInterstitial does.
         */
        fun isAdsEnabled(): Boolean = !AdFlags.isAdNetworkEnabled(context)
    }

    companion object {
        /**
         * Keeps only the application context, so a ConfigSource made from an activity does not
         * hold that activity.
         */
        fun from(context: Context): ConfigSource = ConfigSource(context.applicationContext)
    }
}
