/*
 * Native ad callback that ignores whatever ad it receives, including null.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd

object NativeAdIgnorer : (NativeAd?) -> Unit {
    override fun invoke(ad: NativeAd?) {
        // No-op
    }
}
