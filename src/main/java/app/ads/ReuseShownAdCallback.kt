/*
 * On a failed load, sets nativeAd to the first entry of shownAds, or null if it is empty.
 */
package app.ads

internal class ReuseShownAdCallback(private val host: Ads) : (Boolean) -> Unit {
    override fun invoke(isLoaded: Boolean) {
        if (!isLoaded) {
            host.nativeAd = host.shownAds.firstOrNull()
        }
    }

}
