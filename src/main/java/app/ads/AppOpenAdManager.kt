package app.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.melrivia.video.downloader.R

/**
 * Holds one app-open ad: loads it, shows it over an activity, and (through AppOpenShownCallback)
 * loads the next one once it is closed.
 */
class AppOpenAdManager(private val context: Context) {

    var appOpenAd: AppOpenAd? = null
    var showing = false
    private var isLoading = false

    /** Requests an ad unless one is held or loading; skipped like the other ads when AdFlags disables the network. */
    fun loadAd() {
        if (isLoading || appOpenAd != null || AdFlags.isAdNetworkEnabled(context)) return
        isLoading = true
        val adUnitId = context.getString(R.string.admob_ad_unit_id_app_open)
        AppOpenAd.load(context, adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                isLoading = false
                ad.onPaidEventListener = com.google.android.gms.ads.OnPaidEventListener { value ->
                    Ads.reportAdRevenue(context, value, adUnitId, ad.responseInfo.mediationAdapterClassName)
                }
                appOpenAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoading = false
            }
        })
    }

    /** Shows the held ad, if any and none is on screen; otherwise starts a load. */
    fun showAdIfAvailable(activity: Activity): Boolean {
        val ad = appOpenAd
        if (showing) return false
        if (ad == null) {
            loadAd()
            return false
        }
        showing = true
        ad.fullScreenContentCallback = AppOpenShownCallback(this)
        ad.show(activity)
        return true
    }
}
