/*
 * After a failed load, nativeAd falls back to the first shown ad, or null.
 */
package app.ads

internal class NativeAdFallbackCallback(private val host: Ads) : (Boolean) -> Unit {
    override fun invoke(isLoaded: Boolean) {
        if (!isLoaded) {
            host.nativeAd = host.shownAds.firstOrNull()
        }
    }

}
